/*
 * Receives phase changes with an optional message; NotStartedNotifier sends NOT_STARTED with null.
 */
package b.a.navigation.manager;

public interface NavigationStatusListener {

    void onPhaseChanged(NavigationPhase phase, String message);

    enum NavigationPhase {
        NOT_STARTED,
        NOT_PAUSED,
        NOT_RESUMED,
    }
}
