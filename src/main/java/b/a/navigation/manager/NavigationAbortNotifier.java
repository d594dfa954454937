/*
 * Sends ABORTED to the one listener it holds.
 */
package b.a.navigation.manager;

public final class NavigationAbortNotifier implements Runnable {

    public final NavigationListener listener;

    public NavigationAbortNotifier(NavigationListener l) {
        listener = l;
    }

    @Override
    public final void run() {
        listener.onNavigationEvent(NavigationEvent.ABORTED);
    }
}
