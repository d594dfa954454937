/*
 * A runnable that, when run, stops the given alarm-driven navigation manager by calling its stop
 * method with true.
 */
package app.navigation2;

public final class ForceRefreshTask implements Runnable {
    public final NavigationAlarmManager navigation;

    public ForceRefreshTask(NavigationAlarmManager navigationAlarmManager) {
        this.navigation = navigationAlarmManager;
    }

    @Override
    public final void run() {
        this.navigation.stop(true);
    }
}
