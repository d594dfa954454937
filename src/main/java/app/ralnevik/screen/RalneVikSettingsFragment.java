package app.ralnevik.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.RalneVikIcons;
import app.display.ViewUtils;
import app.screen.SettingsFragment;
import app.screen.SettingsUpdateListener;
import app.ralnevik.ui.RalneVikViewModel;
import app.ui.base.ScreenFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.tracking.Webbug;

/**
 * Settings screen that lists all take-me-there items of the user and lets them
 * add new items or edit existing ones.
 */
public class RalneVikSettingsFragment extends ScreenFragment {
    public static final int DEFAULT_VALUE = 0;
    public RalneVikListAdapter adapter;
    public TextView emptyText;
    public View maxItemsMessage;
    public FloatingActionButton addButton;
    /**
     * Whatever is stored here must also implement SettingsUpdateListener, since onDestroy casts it
     * to that type.
     */
    public SettingsFragment.SettingsItem.Callback loadingHandle;
    public RecyclerView list;

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_ralnevik_button_options_title));
        keepAlive = true;
    }

    /**
     * Opens an editor screen for the given item.
     *
     * @param item the item to edit; nothing happens if it is {@code null}.
     */
    public final void openItemEditor(final RalneVikItem item) {
        if (item != null) {
            final ItemEditFragment itemEdit = new ItemEditFragment();
            // ItemEditFragment reads these arguments in onAttach and fails without them, so every
            // editor must be opened with createArguments.
            itemEdit.setArguments(RalneVikViewModel.createArguments(item));
            ((ScreenNavigation) getViewNavigator()).showView(itemEdit, 7);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A new adapter is built on each view creation; the store observer below feeds it.
        adapter = new RalneVikListAdapter(requireContext(), new PickerHostListener(this));

        final ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_settings, container, false);

        list = root.findViewById(R.id.list_ralnevik_locations);
        list.setAdapter(adapter);

        emptyText = root.findViewById(R.id.text_ralnevik_list_empty);
        maxItemsMessage = root.findViewById(R.id.text_ralnevik_max_item_count_reached);

        addButton = root.findViewById(R.id.button_ralnevik_add);
        addButton.setOnClickListener(new AddItemClickListener(this));

        final RalneVikStore data = RalneVikStore.getInstance();
        // The observer is bound to the view lifecycle owner, so a recreated view registers a fresh
        // one.
        data.getAllLive().observe(getViewLifecycleOwner(), new ItemListObserver(this));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Settings listeners are notified only when the fragment is destroyed, not when its view
        // is.
        if (loadingHandle != null) {
            ((SettingsUpdateListener) loadingHandle).onSettingsChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so returning from the item editor counts as another view of
        // this screen.
        Webbug.trackScreen(requireActivity(), "myaddresses");
    }

    /**
     * Adapter to display list entries.
     */
    public static class RalneVikListAdapter extends androidx.recyclerview.widget.ListAdapter {
        public final ItemListener listener;
        public final RalneVikIcons iconLoader;

        /**
         * Creates a new Adapter.
         *
         * @param context the context used to load the icons
         * @param listener the listener for the list
         */
        public RalneVikListAdapter(final Context context, ItemListener listener) {
            // The private constructor is reachable here because the enclosing adapter may use
            // private members of its nested classes.
            super(new ItemDiffCallback());
            this.listener = listener;
            this.iconLoader = new RalneVikIcons(context);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ItemViewHolder(inflater.inflate(de.talnolor.android.R.layout.haf_view_ralnevik_settings_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final RalneVikItem item = (RalneVikItem) getItem(position);
            // The click listener is replaced on every bind, so a recycled holder always refers to
            // the item now at this position.
            holder.container.setOnClickListener(new ItemClickListener(holder, item));
            displayItem(holder, item);
        }

        /**
         * Displays the given item in the given holder.
         *
         * @param holder the holder used to display the item
         * @param item the item to display
         */
        private void displayItem(ItemViewHolder holder, RalneVikItem item) {
            final Drawable iconDrawable = iconLoader.getIcon(item);
            ViewUtils.setOptionalImage(holder.iconView, iconDrawable);
            final String name = item.getName();
            ViewUtils.setOptionalText(holder.nameView, name);
            // An item without a location passes null, leaving the location text to
            // setOptionalText.
            final String location = item.getLocation() != null ? item.getLocation().getName() : null;
            ViewUtils.setOptionalText(holder.locationView, location);
        }

        /**
         * Holds the views of an entry in the list.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public final RalneVikListAdapter listAdapter = RalneVikListAdapter.this;
            public View container;
            public ImageView iconView;
            public TextView nameView;
            public TextView locationView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                container = itemView;
                iconView = itemView.findViewById(R.id.image_ralnevik_icon);
                nameView = itemView.findViewById(R.id.text_ralnevik_name);
                locationView = itemView.findViewById(R.id.text_ralnevik_location);
            }
        }

        /**
         * Listener passed to the adapter.
         */
        public interface ItemListener {
        }

        /**
         * Compares items for the list's diffing.
         */
        public static class ItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {

            private ItemDiffCallback() {
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                // Compares full contents with equals; an item whose id stays the same but whose
                // fields changed passes areItemsTheSame but fails this check.
                return ((RalneVikItem) oldItem).equals((RalneVikItem) newItem);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                // Matches items by id alone, independent of name, icon or location.
                return ((RalneVikItem) oldItem).getId() == ((RalneVikItem) newItem).getId();
            }
        }
    }
}
