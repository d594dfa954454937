/*
 * Holds a ReviewManager as a ReviewManager.Listener implementation and declares no methods of its
 * own.
 */
package app.navigation;

import app.review.ReviewManager;

public final class ProviderWrapper implements ReviewManager.Listener {
    public final ReviewManager reviewManager;

    public ProviderWrapper(ReviewManager reviewManager) {
        this.reviewManager = reviewManager;
    }
}
