/*
 * Feeds a RecyclerView with up to three sections in a fixed order: a current-position row at
 * position 0 when currentPosition is non-null, then one row per RalneVik item, then one row per
 * history entry. getItemViewType picks the row type from the position, and onCreateViewHolder
 * inflates the matching layout. Each holder's bind subtracts the rows of earlier sections to find
 * its list index. Every bound row stores its Location under the drag-and-drop tag and sends clicks
 * through the listener to the fragment's location helper. The diff callbacks and OffsetCallback
 * let a diff of one section be applied to the whole list.
 */
package app.draganddrop.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutine.util.CoroutineUtils;
import app.display.LocationIcons;
import app.display.RalneVikIcons;
import app.display.ViewUtils;
import app.history.CacheEntry;
import app.tripplanner.history.HistoryItemClickListener;
import app.tripplanner.ui.DragAndDropFragment;
import app.tripplanner.ui.LocationSearchHelper;
import app.tripplanner.ui.SettingsClickListener;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.draganddrop.view.DragAndDropCurrentPositionItemView;
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;
import de.talnolor.ui.draganddrop.view.DragAndDropRalneVikItemView;

import java.util.ArrayList;
import java.util.List;

public class DragAndDropAdapter extends RecyclerView.Adapter {
    /**
     * Each click listener below does nothing while this is null. Each listener casts it to
     * DragAndDropFragment.ItemListener, so a non-null value of any other type throws a
     * ClassCastException on click.
     */
    public DragAndDropCallback listener;
    /**
     * Both lists are final and changed in place, and counts and row types are computed from them
     * on every call. Any change to them or to currentPosition therefore needs a matching notify
     * call to the RecyclerView.
     */
    public final List<CacheEntry<Location>> historyItems = new ArrayList();
    public final List<RalneVikItem> ralneVikItems = new ArrayList();
    /**
     * A non-null value adds one row at position 0 and shifts both other sections down by one.
     */
    public Location currentPosition;
    public Context context;

    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Receives the adapter position, not a section index, and each subclass converts it
         * itself.
         */
        public abstract void bind(int position);
    }

    /**
     * Declares no methods; the click listeners cast it to DragAndDropFragment.ItemListener to
     * reach the fragment.
     */
    public interface DragAndDropCallback {
    }

    public DragAndDropAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        int historyCount = this.historyItems.size();
        int ralneVikCount = this.ralneVikItems.size();
        int offset = this.currentPosition != null ? 1 : 0;
        // Example: 3 history entries, 2 RalneVik items and a current position give 6 rows.
        return historyCount + ralneVikCount + offset;
    }

    // 2: current position, 1: take-me-there item, 0: history item
    @Override
    public int getItemViewType(int position) {
        // This check comes first because position 0 would otherwise be counted as part of a later
        // section.
        if (position == 0 && this.currentPosition != null) {
            return 2;
        }
        int offset = this.currentPosition != null ? 1 : 0;
        // Example with a current position and 2 RalneVik items: positions 1 and 2 are type 1, and
        // 3 onward are type 0. With no current position and no RalneVik items, 0 >= 0 makes every
        // row a history row.
        if (position >= this.ralneVikItems.size() + offset) {
            return 0;
        }
        return 1;
    }

    /**
     * Every holder from onCreateViewHolder extends the inner ViewHolder, so the cast holds and
     * each row type binds itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 gets a history row. Views are inflated with attachToRoot
        // false because the RecyclerView attaches them itself.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_list_item_ralnevik_drag_and_drop, parent, false);
            return new RalneVikViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_list_item_currentpos_drag_and_drop, parent, false);
            return new CurrentPositionViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_list_item_history_drag_and_drop, parent, false);
            return new HistoryViewHolder(view);
        }
    }

    public class CurrentPositionViewHolder extends ViewHolder {
        public DragAndDropCurrentPositionItemView itemView;

        public CurrentPositionViewHolder(View view) {
            super(view);
            // The inflated layout's root must be this view class, or the cast throws.
            this.itemView = (DragAndDropCurrentPositionItemView) view;
        }

        @Override
        public void bind(int position) {
            this.itemView.setTag(de.talnolor.common.R.id.tag_drag_and_drop, DragAndDropAdapter.this.currentPosition);
            ImageView iconView = this.itemView.iconView;
            if (iconView != null) {
                iconView.setImageResource(R.drawable.haf_request_currpos);
            }
            this.itemView.setLocation(DragAndDropAdapter.this.currentPosition);
            // The listener reads currentPosition when clicked, not when bound, so a later change
            // is used even without a rebind.
            this.itemView.setOnClickListener(new CurrentPositionClickListener(null));
        }
    }

    public class RalneVikViewHolder extends ViewHolder {
        public DragAndDropRalneVikItemView itemView;

        public RalneVikViewHolder(View view) {
            super(view);
            this.itemView = (DragAndDropRalneVikItemView) view;
        }

        @Override
        public void bind(int position) {
            int offset = DragAndDropAdapter.this.currentPosition != null ? 1 : 0;
            // Example: with a current position, adapter position 1 reads ralneVikItems index 0.
            RalneVikItem ralneVikItem = DragAndDropAdapter.this.ralneVikItems.get(position - offset);
            ViewUtils.setText(this.itemView.nameView, ralneVikItem.getName());
            // A new RalneVikIcons is built from the view's context on every bind.
            this.itemView.iconView.setImageDrawable(new RalneVikIcons(this.itemView.getContext()).getIcon(ralneVikItem));
            this.itemView.setTag(de.talnolor.common.R.id.tag_drag_and_drop, ralneVikItem.getLocation());
            this.itemView.setOnClickListener(new RalneVikClickListener(ralneVikItem));
        }
    }

    public class HistoryViewHolder extends ViewHolder {
        public DragAndDropHistoryItemView itemView;

        public HistoryViewHolder(View view) {
            super(view);
            this.itemView = (DragAndDropHistoryItemView) view;
        }

        @Override
        public void bind(int internalPos) {
            DragAndDropHistoryItemView view = this.itemView;
            // Example: with a current position and 2 RalneVik items, adapter position 4 gives 4 -
            // 2 - 1 = history index 1.
            int historyPos = internalPos - DragAndDropAdapter.this.ralneVikItems.size();
            int offset = DragAndDropAdapter.this.currentPosition != null ? 1 : 0;
            CacheEntry<Location> item = DragAndDropAdapter.this.historyItems.get(historyPos - offset);
            Context context = DragAndDropAdapter.this.context;
            view.historyEntry = item;
            ImageButton actionButton = view.actionButton;
            // The action button is optional in the layout. When present, it gets a listener tied
            // to this view, and updateActionButton runs only after historyEntry has been assigned
            // above.
            if (actionButton != null) {
                actionButton.setOnClickListener(new HistoryItemClickListener(view));
                view.updateActionButton();
            }
            // view.location is assigned here, before LocationIcons reads it and before
            // getDescription is called.
            Location location = view.location = item.getData();
            ViewUtils.setText(view.nameView, location.getName());
            LocationIcons locationIcons = new LocationIcons(context, view.location);
            view.iconView.setImageDrawable(locationIcons.getIcon());
            view.setContentDescription(view.getDescription());
            this.itemView.setTag(de.talnolor.common.R.id.tag_drag_and_drop, item.getData());
            // The listener captures the entry as bound; a rebind replaces it with the new row's
            // entry.
            this.itemView.setOnClickListener(new LocationClickListener(item));
        }
    }

    /**
     * Sends the Location of the entry captured at bind time to the fragment's location helper.
     */
    public class LocationClickListener implements View.OnClickListener {
        public final CacheEntry<Location> location;

        public LocationClickListener(CacheEntry<Location> itemVm) {
            this.location = itemVm;
        }

        @Override
        public void onClick(View v) {
            if (DragAndDropAdapter.this.listener != null) {
                CacheEntry<Location> entry = this.location;
                LocationSearchHelper helper = ((DragAndDropFragment.ItemListener) DragAndDropAdapter.this.listener).fragment.locationHelper;
                // A null helper makes the click do nothing.
                if (helper != null) {
                    helper.search(entry.getData());
                }
            }
        }
    }

    /**
     * Sends the item's Location, not the item itself, to the same helper.
     */
    public class RalneVikClickListener implements View.OnClickListener {
        public final RalneVikItem item;

        public RalneVikClickListener(RalneVikItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (DragAndDropAdapter.this.listener != null) {
                LocationSearchHelper helper = ((DragAndDropFragment.ItemListener) DragAndDropAdapter.this.listener).fragment.locationHelper;
                if (helper != null) {
                    helper.search(this.item.getLocation());
                }
            }
        }
    }

    /**
     * Holds no item and reads currentPosition at click time instead.
     */
    public class CurrentPositionClickListener implements View.OnClickListener {
        public CurrentPositionClickListener(RalneVikOffsetCallback ralneVikOffsetCallback) {
        }

        @Override
        public void onClick(View v) {
            if (DragAndDropAdapter.this.listener != null) {
                Location location = DragAndDropAdapter.this.currentPosition;
                DragAndDropFragment fragment = ((DragAndDropAdapter.this.listener instanceof DragAndDropFragment.ItemListener)
                        ? (DragAndDropFragment.ItemListener) DragAndDropAdapter.this.listener
                        : (DragAndDropFragment.ItemListener) DragAndDropAdapter.this.listener).fragment;
                LocationSearchHelper helper = fragment.locationHelper;
                if (helper != null) {
                    // When all permissions are granted, the location goes to the helper's
                    // locationSearch with 10000 as the second argument and the handler returns.
                    // Otherwise no search runs and the snackbar below is shown.
                    if (fragment.permissionChecker.areAllPermissionsGranted()) {
                        helper.locationSearch.setLocation(location, 10000);
                        return;
                    }
                    // Without location permission, offer a way to grant it
                    Snackbar snackbar = CoroutineUtils.makeSnackbar(fragment.rootView, de.talnolor.common.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
                    // The snackbar action runs SettingsClickListener with the fragment.
                    snackbar.setAction(de.talnolor.common.R.string.haf_permission_location_snackbar_action, new SettingsClickListener(fragment));
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Identifies history entries by key. An entry counts as unchanged only when both its favorite
     * flag and its Location are equal, so toggling a favorite produces a change rather than a
     * remove and insert.
     */
    public static class LocationDiffCallback extends DiffUtil.Callback {
        public final List<CacheEntry<Location>> oldItems;
        public final List<CacheEntry<Location>> newItems;

        public LocationDiffCallback(List<CacheEntry<Location>> oldItems, List<CacheEntry<Location>> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldListPosition, int newListPosition) {
            // A null key in the old list throws a NullPointerException here.
            return this.oldItems.get(oldListPosition).getKey().equals(this.newItems.get(newListPosition).getKey());
        }

        @Override
        public boolean areContentsTheSame(int oldListPosition, int newListPosition) {
            CacheEntry<Location> oldItem = this.oldItems.get(oldListPosition);
            CacheEntry<Location> newItem = this.newItems.get(newListPosition);
            if (oldItem.isFavorite() == newItem.isFavorite() && oldItem.getData().equals(newItem.getData())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Identifies RalneVik items by id and compares their contents with the items' own equals.
     */
    public static class RalneVikDiffCallback extends DiffUtil.Callback {
        public final List<RalneVikItem> oldItems;
        public final List<RalneVikItem> newItems;

        public RalneVikDiffCallback(List<RalneVikItem> oldItems, List<RalneVikItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldListPosition, int newListPosition) {
            RalneVikItem oldItem = this.oldItems.get(oldListPosition);
            RalneVikItem newItem = this.newItems.get(newListPosition);
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(int oldListPosition, int newListPosition) {
            return this.oldItems.get(oldListPosition).equals(this.newItems.get(newListPosition));
        }
    }

    // Forwards list updates of a sub-list to the adapter, shifted to adapter positions
    public static abstract class OffsetCallback implements ListUpdateCallback {
        public final RecyclerView.Adapter adapter;

        /**
         * Turns an index in one section's list into an adapter position. Counts pass through
         * unshifted because a section's rows are contiguous.
         */
        public abstract int toAdapterPosition(int position);

        public OffsetCallback(RecyclerView.Adapter iAdapter) {
            this.adapter = iAdapter;
        }

        @Override
        public void onRemoved(int position, int count) {
            // The shift is computed when each callback runs, from the adapter's state at that
            // moment. Earlier sections and currentPosition must therefore already hold their final
            // values when a diff is dispatched.
            this.adapter.notifyItemRangeRemoved(toAdapterPosition(position), count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            // Both ends get the same shift, so a move stays inside the section.
            this.adapter.notifyItemMoved(toAdapterPosition(fromPosition), toAdapterPosition(toPosition));
        }

        @Override
        public void onInserted(int position, int count) {
            this.adapter.notifyItemRangeInserted(toAdapterPosition(position), count);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            // The payload is passed through unchanged for partial rebinds.
            this.adapter.notifyItemRangeChanged(toAdapterPosition(position), count, payload);
        }
    }
}
