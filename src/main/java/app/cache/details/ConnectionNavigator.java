/*
 * Runnable that opens the push message list for one subscription through the details screen's view
 * navigator, which it casts to ScreenNavigation. PushAlertMenuBuilder attaches it to the
 * show-messages entry. A null subscription makes it do nothing.
 */
package app.cache.details;

import app.data.push.Subscription;
import app.push.ui.PushMessageListScreen;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionNavigator implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final Subscription connection;

    public ConnectionNavigator(ConnectionDetailsScreen screen, Subscription connection) {
        this.screen = screen;
        this.connection = connection;
    }

    @Override
    public final void run() {
        ScreenFragment screen = this.screen;
        Subscription subscription = this.connection;
        if (subscription != null) {
            ((ScreenNavigation) screen.getViewNavigator()).showView(PushMessageListScreen.newInstance(subscription), 7);
        }
    }
}
