/*
 * Sets the current time on the task controller's clock view when run, and does nothing while that
 * view is null.
 */
package app.cache.details;

import java.util.Calendar;

public final class ClockTickUpdater implements Runnable {
    public final ConnectionGroupNavigator.ClockTask task;

    public ClockTickUpdater(ConnectionGroupNavigator.ClockTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.controller.clockView != null) {
            Calendar showTime = Calendar.getInstance();
            task.controller.clockView.setCurrentTime(showTime);
        }
    }
}
