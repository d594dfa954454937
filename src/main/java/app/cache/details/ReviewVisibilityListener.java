/*
 * Keeps the review view's visibility in step with its own desired visibility on every state
 * change; the new state value itself is ignored.
 */
package app.cache.details;

import de.talnolor.reviews.view.SmartReviewView;

public final class ReviewVisibilityListener implements SmartReviewView.StateListener {
    public final SmartReviewView reviewView;

    public ReviewVisibilityListener(SmartReviewView smartReviewView) {
        this.reviewView = smartReviewView;
    }

    @Override
    public final void onStateChanged(int state) {
        this.reviewView.setVisibility(this.reviewView.getDesiredVisibility());
    }
}
