/*
 * Runnable that puts a horizontal swipe layout back to its rest position and then recomputes its
 * state, so updateState sees the reset position.
 */
package app.history.ui;

import de.talnolor.ui.view.HorizontalSwipeLayout;

public final class SwipeLayoutSettler implements Runnable {
    public final HorizontalSwipeLayout swipeLayout;

    public SwipeLayoutSettler(HorizontalSwipeLayout horizontalSwipeLayout) {
        this.swipeLayout = horizontalSwipeLayout;
    }

    @Override
    public final void run() {
        HorizontalSwipeLayout horizontalSwipeLayout = this.swipeLayout;
        horizontalSwipeLayout.resetPosition();
        horizontalSwipeLayout.updateState();
    }
}
