/*
 * Applies an on/off value captured at construction to the screen's push quick action button when
 * run, so the value can be decided earlier and applied later.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushButtonStateUpdater implements Runnable {
    public final boolean state;
    public final ConnectionDetailsScreen screen;

    public PushButtonStateUpdater(ConnectionDetailsScreen screen, boolean state) {
        this.screen = screen;
        this.state = state;
    }

    @Override
    public final void run() {
        screen.quickActions.setPushButtonState(state);
    }
}
