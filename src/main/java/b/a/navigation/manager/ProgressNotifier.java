/*
 * Reports the manager's current section index and retry count to one listener as its progress. The
 * cast limits it to a NavigationAlarmManager; notifyProgress posts one per listener.
 */
package b.a.navigation.manager;

import app.navigation2.NavigationAlarmManager;

public final class ProgressNotifier implements Runnable {

    public final NavigationManager manager;
    public final NavigationListener listener;

    public ProgressNotifier(NavigationManager manager, NavigationListener listener) {
        this.manager  = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        NavigationAlarmManager alarmManager = (NavigationAlarmManager) manager;
        this.listener.onProgressChanged(alarmManager.sectionIndex, alarmManager.retryCount);
    }
}
