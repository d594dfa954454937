/*
 * Reacts to the history item popup menu: the delete entry opens a confirmation dialog, and its
 * DeleteConfirmListener removes the item once the user agrees.
 */
package app.history.item;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.screen.ConfirmDialogBuilder;

import de.talnolor.common.R;
import de.talnolor.ui.history.view.HistoryItemView;

public class HistoryItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final HistoryItemView itemView;

    public HistoryItemMenuListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        HistoryItemView itemView = this.itemView;
        int itemId = item.getItemId();
        boolean handled = false;
        // Only the delete entry is handled; any other id returns false, leaving the click
        // unconsumed.
        if (itemId == R.id.button_delete_history_item) {
            DeleteConfirmListener deleteConfirm = new DeleteConfirmListener(itemView);
            // Nothing is removed here, because removal waits for the dialog's answer.
            new ConfirmDialogBuilder(
                    itemView.getContext(),
                    deleteConfirm,
                    R.string.haf_delete_history_item_confirm, 0).dialog.show();
            handled = true;
        }
        return handled;
    }
}
