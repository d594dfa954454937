/*
 * Refreshes an expandable header on every frame of a value animation; the animated value itself is
 * not read here.
 */
package app.history.ui;

import android.animation.ValueAnimator;

import de.talnolor.ui.view.ExpandableHeaderView;

public final class ExpandableHeaderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableHeaderView headerView;

    public ExpandableHeaderAnimationListener(ExpandableHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.headerView.refresh();
    }
}
