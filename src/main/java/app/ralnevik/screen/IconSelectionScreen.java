/*
 * Shows a three-column grid of icon buttons for choosing a RalneVik item's icon. onCreate reads
 * the current icon and the request key from the arguments. IconAdapter builds its key list from
 * RalneVikIcons and, unless reuse is enabled in the settings, drops the keys already taken by
 * other stored items. Each cell gets an IconItemClickListener, which uses getScreen() and
 * requestKey to close the screen and deliver the picked key.
 */
package app.ralnevik.screen;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;
import app.display.RalneVikIcons;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IconSelectionScreen extends ScreenFragment {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Icon key of the item being edited. The reuse filter skips this key, so the current icon
     * always stays selectable.
     */
    public String icon;
    /**
     * Key under which IconItemClickListener delivers the result; it is null when the argument was
     * not passed.
     */
    public String requestKey;

    public interface IconSelectionCallback {
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.icon = requireArguments().getString("RalneVikIconSelectionScreen.icon");
        this.requestKey = requireArguments().getString("RalneVikIconSelectionScreen.requestKey");
        deferCall(R.string.haf_ralnevik_image_option_icon);
        this.keepAlive = true;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_icon_selection, viewGroup, false);
        recyclerView.setAdapter(new IconAdapter());
        // A span count of 3 puts three icons in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        return recyclerView;
    }

    @Override // app.ui.base.ScreenFragment
    public boolean isBackEnabled() {
        return true;
    }

    public class IconAdapter extends RecyclerView.Adapter {
        /**
         * This initializer runs when the adapter is constructed in onCreateView, while the screen
         * is attached; requireContext would throw otherwise.
         */
        public final RalneVikIcons iconHelper = new RalneVikIcons(IconSelectionScreen.this.requireContext());
        public final List<String> iconKeys;

        public IconAdapter() {
            RalneVikStore instance = RalneVikStore.getInstance();
            // The keys are copied into an ArrayList because Arrays.asList returns a fixed-size
            // list, whose remove would throw UnsupportedOperationException.
            this.iconKeys = new ArrayList<>(Arrays.asList(this.iconHelper.iconIds));
            SettingsHolder settings = TalnolorConfig.instance;
            // icons already used by other items are hidden unless reuse is allowed
            if (!settings.getBoolean("RALNEVIK_ICONS_REUSE_ENABLED", false)) {
                // Example: stored items use keys a and b, and this item uses a. Only b is removed,
                // so a still appears in the grid.
                for (int i = 0; i < instance.getItemCount(); i++) {
                    RalneVikItem item = instance.getItem(i);
                    if (item != null && item.getIconKey() != null && !item.getIconKey().equals(IconSelectionScreen.this.icon)) {
                        // Removing a key that is not in the list leaves the list unchanged.
                        this.iconKeys.remove(item.getIconKey());
                    }
                }
            }
        }

        // gives listeners outside this class access to the enclosing screen
        public IconSelectionScreen getScreen() {
            return IconSelectionScreen.this;
        }

        @Override
        public int getItemCount() {
            // The count reflects the filtered list, so hidden icons take no cells.
            return this.iconKeys.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Button button = (Button) LayoutInflater.from(IconSelectionScreen.this.requireContext()).inflate(de.talnolor.android.R.layout.haf_ralnevik_iconpicker_item, viewGroup, false);
            button.setClickable(true);
            return new IconViewHolder(button);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            IconViewHolder iconViewHolder = (IconViewHolder) viewHolder;
            // The label shows the key's text from RalneVikIcons, and the same key supplies the
            // drawable below.
            iconViewHolder.label.setText(this.iconHelper.getText(this.iconKeys.get(i)));
            Drawable iconForKey = this.iconHelper.getIconForKey(this.iconKeys.get(i));
            // The icon is scaled to haf_ralnevik_icon_size and placed above the label. A key
            // without a drawable shows the label alone.
            iconViewHolder.label.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, iconForKey == null ? null : new BitmapDrawable(IconSelectionScreen.this.getResources(), GraphicUtils.toScaledBitmap(iconForKey, (int) IconSelectionScreen.this.getResources().getDimension(R.dimen.haf_ralnevik_icon_size))), (Drawable) null, (Drawable) null);
            // A new listener is set on each bind, and it resolves the position only when clicked.
            iconViewHolder.label.setOnClickListener(new IconItemClickListener(this, iconViewHolder));
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            public Button label;

            public IconViewHolder(Button button) {
                super(button);
                this.label = button;
            }
        }
    }
}
