/*
 * Click handler that toggles the favourite state of the history item view it was created for.
 */
package app.tripplanner.history;

import android.view.View;

import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;

public class HistoryItemClickListener implements View.OnClickListener {

    public final DragAndDropHistoryItemView itemView;

    public HistoryItemClickListener(DragAndDropHistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view v is ignored; the stored item view is toggled.
        itemView.toggleFavorite();
    }
}
