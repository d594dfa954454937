/*
 * Removes a history item as soon as it is swiped away horizontally, with no confirmation step,
 * unlike the delete entry of the long-press menu.
 */
package app.history.item;

import android.view.View;

import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.view.HorizontalSwipeLayout;

public class HistoryItemSwipeListener implements HorizontalSwipeLayout.SwipeListener {

    public final HistoryItemView itemView;

    public HistoryItemSwipeListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onSwipe(View view) {
        itemView.removeItem();
    }
}
