/*
 * Tells each phase listener of the manager that navigation did not start, passing NOT_STARTED with
 * no message.
 */
package b.a.navigation.manager;

public final class NotStartedNotifier implements Runnable {

    public final NavigationManager manager;

    public NotStartedNotifier(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (NavigationStatusListener l : this.manager.phaseListeners) {
            l.onPhaseChanged(NavigationStatusListener.NavigationPhase.NOT_STARTED, null);
        }
    }
}
