/*
 * Handles a click on a row of the settings list. It reaches the settings fragment through the
 * adapter's listener and opens the item editor for the stored item with the clicked item's name.
 */
package app.ralnevik.screen;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final RalneVikSettingsFragment.RalneVikListAdapter.ItemViewHolder holder;
    public final RalneVikItem item;

    public ItemClickListener(RalneVikSettingsFragment.RalneVikListAdapter.ItemViewHolder itemViewHolder, RalneVikItem ralneVikItem) {
        this.holder = itemViewHolder;
        this.item = ralneVikItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RalneVikSettingsFragment.RalneVikListAdapter.ItemViewHolder itemViewHolder = this.holder;
        RalneVikItem ralneVikItem = this.item;
        // The adapter's listener must be a PickerHostListener, or this cast throws
        // ClassCastException.
        RalneVikSettingsFragment ralneVikSettingsFragment = ((PickerHostListener) itemViewHolder.listAdapter.listener).screen;
        Objects.requireNonNull(ralneVikSettingsFragment);
        // The item is looked up again in RalneVikStore by name, so the editor gets the store's
        // current entry rather than the object bound to the row.
        ralneVikSettingsFragment.openItemEditor(RalneVikStore.getInstance().getItem(ralneVikItem.getName()));
    }
}
