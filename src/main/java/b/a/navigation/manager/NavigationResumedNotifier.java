/*
 * Sends NAVIGATION_RESUMED to each listener in the manager's list when it runs; resume posts it
 * once for all.
 */
package b.a.navigation.manager;

public final class NavigationResumedNotifier implements Runnable {

    public final NavigationManager manager;

    public NavigationResumedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (NavigationListener l : this.manager.listeners) {
            l.onNavigationEvent(NavigationEvent.NAVIGATION_RESUMED);
        }
    }
}
