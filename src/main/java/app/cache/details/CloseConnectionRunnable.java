/*
 * Restarts push setup on the details screen for one given subscription by passing its id to
 * setupConnectionPush.
 */
package app.cache.details;

import app.data.push.Subscription;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Objects;

public final class CloseConnectionRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final Subscription subscription;

    public CloseConnectionRunnable(ConnectionDetailsScreen connectionDetailsScreen, Subscription subscription) {
        this.screen = connectionDetailsScreen;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        Subscription subscription = this.subscription;
        // A missing screen throws NullPointerException here before the subscription is read; a
        // null subscription would throw at getId instead.
        Objects.requireNonNull(screen);
        screen.setupConnectionPush(subscription.getId());
    }
}
