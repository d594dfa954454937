/*
 * Runs when a swipe layout has been reset: it notifies the swipe listener, if any, and then clears
 * the layout's animating flag.
 */
package app.history.ui;

import de.talnolor.ui.view.HorizontalSwipeLayout;

public class SwipeLayoutResetRunnable implements Runnable {
    public final HorizontalSwipeLayout swipeLayout;

    public SwipeLayoutResetRunnable(HorizontalSwipeLayout horizontalSwipeLayout) {
        this.swipeLayout = horizontalSwipeLayout;
    }

    @Override
    public void run() {
        HorizontalSwipeLayout horizontalSwipeLayout = this.swipeLayout;
        HorizontalSwipeLayout.SwipeListener listener = horizontalSwipeLayout.listener;
        if (listener != null) {
            listener.onSwipeReset(horizontalSwipeLayout);
        }
        // The flag is cleared after the callback, so the listener still sees the layout as
        // animating.
        this.swipeLayout.animating.set(false);
    }
}
