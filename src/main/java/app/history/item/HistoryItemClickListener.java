/*
 * Handles a tap on a history item by flipping its favorite state and then redrawing the star from
 * the item's stored flag.
 */
package app.history.item;

import android.view.View;

import de.talnolor.ui.history.view.HistoryItemView;

public class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryItemView itemView;

    public HistoryItemClickListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        itemView.toggleFavorite(itemView.favoriteView.favorite);
        if (itemView.favoriteView != null) {
            // The icon is set from the history item's own favorite flag rather than from the value
            // just passed to the toggle.
            itemView.favoriteView.setFavorite(itemView.historyItem.isFavorite());
        }
    }
}
