/*
 * Decides whether starting navigation from the details screen must first pass the push consent
 * check, then posts that decision to the UI thread. It reads the screen's connection and request
 * params, the push flag and the subscription store, and hands the result to ShowDetailsRunnable,
 * which starts navigation either at once or only after the user has agreed.
 */
package app.cache.details;

import app.data.push.Connection;
import app.data.push.Leg;
import app.history.CacheManager;
import app.push.abo2.AboRepository;
import app.conn.search.ConnectionRequestParams;
import app.navigation.TalnolorConfig;
import b.a.navigation.manager.NavigationManager;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class CheckSubscriptionRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final NavigationManager manager;

    public CheckSubscriptionRunnable(ConnectionDetailsScreen connectionDetailsScreen, NavigationManager navigationManager) {
        this.screen = connectionDetailsScreen;
        this.manager = navigationManager;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        NavigationManager manager = this.manager;
        Connection connection = screen.connection;
        ConnectionRequestParams params = screen.requestParams;
        // Throws NullPointerException before any check runs if no manager was given.
        Objects.requireNonNull(manager);
        CacheManager.getInstance();
        boolean featureEnabled = TalnolorConfig.instance.hasPushFlag(1);
        boolean confirmFirst = false;
        // Confirmation is only considered when all four hold: the push flag is on, the connection
        // is not marked non-subscribable, request params exist, and no subscription exists yet for
        // this connection; otherwise confirmFirst stays false.
        if (featureEnabled && connection.isSubscribable() != TalnolorDataTypes.SubscriptionState.NO && params != null
                && !AboRepository.getInstance().existsForConnection(connection)) {
            confirmFirst = false;
            // Once a section that is not a Leg is seen, confirmFirst becomes true and stays true;
            // e.g. [Leg, other, Leg] gives true, while [Leg, Leg] or zero sections give false.
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (!confirmFirst && connection.getSection(i) instanceof Leg) {
                    confirmFirst = false;
                } else {
                    confirmFirst = true;
                }
            }
        }
        AppUtils.runOnUiThread(new ShowDetailsRunnable(screen, confirmFirst, manager));
    }
}
