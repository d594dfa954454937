/*
 * Closes the delete flow started from the history item menu: once the confirmation dialog reports
 * its answer, the item is removed only if the user confirmed.
 */
package app.history.item;

import de.talnolor.ui.history.view.HistoryItemView;

import app.dialog.UpdateListener;

public class DeleteConfirmListener implements UpdateListener {

    public final HistoryItemView itemView;

    public DeleteConfirmListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onUpdate(boolean ok, int action) {
        // The action code is not used, and a declined dialog changes nothing.
        if (ok) {
            itemView.removeItem();
        }
    }
}
