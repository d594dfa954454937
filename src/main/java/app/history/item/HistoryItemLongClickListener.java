/*
 * Opens a popup menu when a history item is long-pressed; choosing an entry is handled by
 * HistoryItemMenuListener, which leads on to the delete confirmation.
 */
package app.history.item;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.talnolor.android.R;
import de.talnolor.ui.history.view.HistoryItemView;

public class HistoryItemLongClickListener implements View.OnLongClickListener {

    public final HistoryItemView itemView;

    public HistoryItemLongClickListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View view) {
        HistoryItemView itemView = this.itemView;
        PopupMenu popupMenu = new PopupMenu(itemView.getContext(), itemView);
        popupMenu.getMenuInflater().inflate(R.menu.haf_history_item_menu, popupMenu.getMenu());
        MenuItem deleteItem = popupMenu.getMenu().findItem(de.talnolor.common.R.id.button_delete_history_item);
        if (deleteItem != null) {
            // Delete is offered only for items that are deletable and not locked.
            deleteItem.setVisible(itemView.deletable && !itemView.locked);
        }
        // If hiding delete leaves the menu without visible entries, no popup is shown at all.
        if (popupMenu.getMenu().hasVisibleItems()) {
            popupMenu.setOnMenuItemClickListener(new HistoryItemMenuListener(itemView));
            popupMenu.show();
        }
        // The long press counts as consumed even when no popup appeared.
        return true;
    }
}
