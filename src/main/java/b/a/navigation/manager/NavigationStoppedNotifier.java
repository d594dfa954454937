/*
 * Sends NAVIGATION_STOPPED to each listener in the manager's list when it runs; stop posts it once
 * for all.
 */
package b.a.navigation.manager;

public final class NavigationStoppedNotifier implements Runnable {

    public final NavigationManager manager;

    public NavigationStoppedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (NavigationListener l : this.manager.listeners) {
            l.onNavigationEvent(NavigationEvent.NAVIGATION_STOPPED);
        }
    }
}
