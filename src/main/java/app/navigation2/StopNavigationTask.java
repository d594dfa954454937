package app.navigation2;

/**
 * Wraps stop(true) so it can be posted as a Runnable.
 */
public final class StopNavigationTask implements Runnable {
    public final NavigationAlarmManager navigation;

    public StopNavigationTask(NavigationAlarmManager navigationAlarmManager) {
        this.navigation = navigationAlarmManager;
    }

    @Override
    public final void run() {
        this.navigation.stop(true);
    }
}
