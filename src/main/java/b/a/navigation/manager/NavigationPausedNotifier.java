/*
 * Sends NAVIGATION_PAUSED to the single listener it was built with.
 */
package b.a.navigation.manager;

public final class NavigationPausedNotifier implements Runnable {

    public final NavigationListener listener;

    public NavigationPausedNotifier(NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onNavigationEvent(NavigationEvent.NAVIGATION_PAUSED);
    }
}
