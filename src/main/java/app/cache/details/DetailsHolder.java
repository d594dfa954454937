/*
 * Screen holder for quick action state that keeps one details screen and adds no behaviour of its
 * own.
 */
package app.cache.details;

import app.wear.QuickActionState.ScreenHolder;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DetailsHolder implements ScreenHolder {
    public final ConnectionDetailsScreen screen;

    public DetailsHolder(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }
}
