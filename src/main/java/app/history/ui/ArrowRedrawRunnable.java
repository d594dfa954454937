/*
 * Wraps one redraw of an arrow view so it can be posted to that view's message queue.
 */
package app.history.ui;

import de.talnolor.ui.view.ArrowView;

public final class ArrowRedrawRunnable implements Runnable {
    public final ArrowView arrowView;

    public ArrowRedrawRunnable(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    @Override
    public final void run() {
        this.arrowView.redraw();
    }
}
