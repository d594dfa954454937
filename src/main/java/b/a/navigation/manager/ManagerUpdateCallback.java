/*
 * Callback run after a connection load. It resets the guards, moves to the current section and
 * then either reports CONNECTION_UPDATED and starts navigation, or stops with clearing when no
 * section can be entered. Errors are only logged.
 */
package b.a.navigation.manager;

import android.util.Log;

import app.navigation.ActivityResultHost;
import app.navigation2.NavigationAlarmManager;

public class ManagerUpdateCallback implements NavigationManager.NavigationCallback {

    public final NavigationManager manager;
    public final ActivityResultHost dataStore;

    public ManagerUpdateCallback(NavigationManager manager, ActivityResultHost dataStore) {
        this.manager = manager;
        this.dataStore = dataStore;
    }

    @Override
    public void onError(CharSequence message) {
        Log.e("NavigationManager", String.valueOf("Error in init from update: " + message));
    }

    @Override
    public void onUpdated() {
        boolean validateSuccess = false;

        if (manager.connection != null) {
            // The cast expects the manager to be a NavigationAlarmManager.
            NavigationAlarmManager nm = (NavigationAlarmManager) this.manager;
            nm.activeGuard.reset();
            nm.sectionIndex = 0;
            nm.createGuards();
            // Set one below the current section so that advancing lands on it.
            nm.sectionIndex = nm.findCurrentSectionIndex() - 1;

            validateSuccess = nm.advanceToNextSection();
        }

        // Without a connection validateSuccess stays false, so the manager is stopped.
        if (validateSuccess) {
            this.manager.notifyEvent(NavigationEvent.CONNECTION_UPDATED);
            if (!this.manager.started) {
                this.manager.startNavigation(this.dataStore);
            }
        } else {
            String s = "Navigation ended after update";
            Log.i("NavigationManager", s);
            this.manager.stop(true);
        }
    }
}
