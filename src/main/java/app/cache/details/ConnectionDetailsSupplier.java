/*
 * Kotlin no-argument function that returns the held details screen's findSubscription result each
 * time it is invoked.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import kotlin.jvm.functions.Function0;

public final class ConnectionDetailsSupplier implements Function0 {
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsSupplier(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final Object invoke() {
        ConnectionDetailsScreen screen = this.screen;
        int instanceCount = ConnectionDetailsScreen.DEFAULT_VALUE;
        // The result comes back as a plain Object, so callers cast it themselves.
        return screen.findSubscription();
    }
}
