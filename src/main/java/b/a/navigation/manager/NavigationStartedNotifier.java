/*
 * Sends NAVIGATION_STARTED to one listener; startNavigation posts one per listener.
 */
package b.a.navigation.manager;

public final class NavigationStartedNotifier implements Runnable {

    public final NavigationListener listener;

    public NavigationStartedNotifier(NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onNavigationEvent(NavigationEvent.NAVIGATION_STARTED);
    }
}
