/*
 * Receives bearing changes and turns them into the arrow view's orientation, queuing a redraw only
 * while the view is on screen.
 */
package app.history.ui;

import de.talnolor.positioning.BearingProvider;
import de.talnolor.ui.view.ArrowView;

/**
 * Turns bearing updates into arrow rotation. Only the second value, relativeBearingToTarget, is applied.
 */
public final class ArrowBearingListener implements BearingProvider.BearingChangeListener {
    public final ArrowView arrowView;

    public ArrowBearingListener(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    @Override
    public final void onBearingChanged(float bearing, float relativeBearingToTarget) {
        ArrowView arrowView = this.arrowView;
        if (arrowView.isShown()) {
            // post defers the redraw to the view's message queue, so it runs after setOrientation
            // below has stored the new angle.
            arrowView.post(new ArrowRedrawRunnable(arrowView));
        }
        arrowView.setOrientation(relativeBearingToTarget);
    }
}
