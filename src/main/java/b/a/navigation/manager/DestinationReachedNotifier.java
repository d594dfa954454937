/*
 * Sends DESTINATION_REACHED to every registered listener while holding the list's lock, then stops
 * the manager with clearing if stopAfterArrival is set.
 */
package b.a.navigation.manager;

public final class DestinationReachedNotifier implements Runnable {

    public final NavigationManager manager;
    public final boolean stopAfterArrival;

    public DestinationReachedNotifier(NavigationManager manager, boolean stopAfterArrival) {
        this.manager         = manager;
        this.stopAfterArrival = stopAfterArrival;
    }

    @Override
    public final void run() {
        synchronized (this.manager.listeners) {
            for (NavigationListener l2 : manager.listeners) {
                l2.onNavigationEvent(NavigationEvent.DESTINATION_REACHED);
            }
        }
        // Stopping comes only after all listeners have received the event and the lock is
        // released.
        if (this.stopAfterArrival) {
            this.manager.stop(true);
        }
    }
}
