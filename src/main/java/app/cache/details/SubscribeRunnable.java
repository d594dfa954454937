/*
 * Opens the push subscription screen for a subscription from the details screen. The subscription
 * passed in is used when present; otherwise one is looked up in AboRepository by the given id. The
 * screen's part description is copied onto it, and the abo edit view model is loaded with it on
 * the UI thread. A PushSubscribeFragment built from the screen's scope name is then shown through
 * the view navigator.
 */
package app.cache.details;

import app.data.push.Subscription;
import app.navigation.ViewNavigator;
import app.push.abo2.AboRepository;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

public final class SubscribeRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final Subscription connection;
    public final String tag;

    public SubscribeRunnable(ConnectionDetailsScreen connectionDetailsScreen, Subscription subscription, String str) {
        this.screen = connectionDetailsScreen;
        this.connection = subscription;
        this.tag = str;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        Subscription subscription = this.connection;
        String aboId = this.tag;
        Subscription target;
        if (subscription == null) {
            target = AboRepository.getInstance().getAboById(aboId);
        } else {
            target = subscription;
        }
        // The part description is copied whether the subscription was passed in or looked up.
        target.setPartDescription(connectionDetailsScreen.partDescription);
        ViewNavigator viewNavigator = connectionDetailsScreen.getViewNavigator();
        // The second argument is true only when the subscription was passed in rather than looked
        // up.
        // The edit model's values are set on the UI thread (this runs on the background executor)
        Subscription loaded = target;
        AppUtils.executeOnUiThread(() -> connectionDetailsScreen.aboEditViewModel.loadAbo(loaded, subscription != null));
        app.push.ui.PushSubscribeFragment fragment = app.push.ui.PushSubscribeFragment.newInstance(connectionDetailsScreen.scopeName, "connDetailSubscriptionComplete");
        ((ScreenNavigation) viewNavigator).showView(fragment, 7);
    }
}
