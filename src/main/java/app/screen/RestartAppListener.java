/*
 * After a successful update, clears the shared storages, reloads the histories, search options and
 * store caches, and then relaunches the current activity as the root of a new task. A failed
 * update does nothing.
 */
package app.screen;

import android.app.Activity;
import android.content.Intent;

import app.history.CacheManager;
import app.history.SearchOptionsFactory;
import app.net.PushManager;
import app.storage.ReminderMap;
import app.dialog.UpdateListener;

import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.Objects;

public final class RestartAppListener implements UpdateListener {
    public final SettingsFragment fragment;

    public RestartAppListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onUpdate(boolean success, int status) {
        SettingsFragment settingsFragment = this.fragment;
        Objects.requireNonNull(settingsFragment);
        if (success) {
            // Its value is unused, but it throws if the fragment is detached, so nothing is
            // cleared in that case.
            settingsFragment.requireContext();
            ((ReminderMap) PushManager.getSharedStorage("NETWORKMAPLIST")).clear();
            PushManager.clearStorages();
            CacheManager.getConnectionHistory().reload();
            CacheManager.getLocationHistory().reload();
            CacheManager.getStoredConnections().reload();
            SearchOptionsFactory.getInstance().reload();
            RalneVikStore.getInstance().reload();
            // With no activity, the data is still cleared but the app does not restart.
            Activity activity = settingsFragment.getActivity();
            if (activity != null) {
                // restart the app with a fresh task
                activity.finish();
                // Targets the running activity's own class, so the same entry screen comes back.
                Intent intent = new Intent(activity, activity.getClass());
                intent.setAction("android.intent.action.MAIN");
                // Together they start the same activity as the root of a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }
}
