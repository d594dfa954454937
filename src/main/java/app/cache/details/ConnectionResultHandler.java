/*
 * Kotlin one-argument callback for the details screen's push button: a null result starts a new
 * push setup, a found subscription opens its message list, and Unit is always returned.
 */
package app.cache.details;

import app.ui.base.ScreenFragment;
import app.data.push.Subscription;
import app.navigation.ViewNavigator;
import app.push.ui.PushMessageListScreen;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConnectionResultHandler implements Function1 {
    public final ConnectionDetailsScreen.PushClickListener listener;

    public ConnectionResultHandler(ConnectionDetailsScreen.PushClickListener pushClickListener) {
        this.listener = pushClickListener;
    }

    @Override
    public final Object invoke(Object obj) {
        ConnectionDetailsScreen.PushClickListener listener = this.listener;
        // Any non-null argument that is not a Subscription makes this cast throw
        // ClassCastException.
        Subscription subscription = (Subscription) obj;
        // With no subscription, push setup starts without an id.
        if (subscription == null) {
            listener.screen.setupConnectionPush(null);
        } else {
            ScreenFragment screen = listener.screen;
            Objects.requireNonNull(screen);
            ViewNavigator navigator = screen.getViewNavigator();
            PushMessageListScreen messageScreen = PushMessageListScreen.newInstance(subscription);
            // The message list for this subscription is shown through the screen's own view
            // navigator.
            navigator.showView(messageScreen, 7);
        }
        return Unit.INSTANCE;
    }
}
