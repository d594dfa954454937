/*
 * Animation update listener that calls refresh on the header for each frame and ignores the
 * animator's current value.
 */
package app.history.ui;

import android.animation.ValueAnimator;

import de.talnolor.ui.view.ExpandableHeaderView;

public final class ExpandableHeaderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableHeaderView headerView;

    public ExpandableHeaderUpdateListener(ExpandableHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.headerView.refresh();
    }
}
