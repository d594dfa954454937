/*
 * When tracking is enabled and an activity is attached, sends a Webbug event for each requested
 * location, contacts, camera or calendar permission. Each event carries state "on" or "off",
 * depending on whether the permission is currently granted. The list comes from the app's own
 * package info, so only permissions the app declares are reported. Fine location is reported at
 * most once per run. execute() follows whether or not anything was tracked.
 */
package app.startup.tasks2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.AppPreferences;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

/**
 * Tracks the state of the requested location, contacts, camera and calendar permissions.
 */
public class PermissionTrackingTask extends StartupTask {
    public PermissionTrackingTask(FollowUpHandler followUpHandler) {
        super(TaskPriority.NORMAL, null);
    }

    /**
     * Returns "off" when no activity is attached, so a missing activity reads the same as a
     * permission that is not granted.
     */
    public final String permissionState(String permission) {
        AppCompatActivity activity = getActivity();
        boolean permissionGranted =
            activity != null && AppUtils.hasPermission(activity, permission);
        return permissionGranted ? "on" : "off";
    }

    @Override
    public void run() {
        if (AppPreferences.getInstance().isTrackingEnabled()) {
            Activity activity = getActivity();
            if (activity != null) {
                try {
                    // GET_PERMISSIONS is needed for requestedPermissions to be filled in; a
                    // NameNotFoundException skips all tracking but still reaches execute().
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                    boolean hasLocationPermission = false;
                    // Permissions other than the four handled cases fall through the switch
                    // without any event.
                    for (final String permission : packageInfo.requestedPermissions) {
                        switch (permission) {
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                // location is tracked only once
                                if (!hasLocationPermission) {
                                    Webbug.trackEvent("permission-location",
                                        new Webbug.Param("state", permissionState(permission)));
                                    hasLocationPermission = true;
                                }
                                break;
                            case Manifest.permission.READ_CONTACTS:
                                Webbug.trackEvent("permission-contacts",
                                    new Webbug.Param("state", permissionState(permission)));
                                break;
                            case Manifest.permission.CAMERA:
                                Webbug.trackEvent("permission-camera",
                                    new Webbug.Param("state", permissionState(permission)));
                                break;
                            case Manifest.permission.READ_CALENDAR:
                                Webbug.trackEvent("permission-calendar",
                                    new Webbug.Param("state", permissionState(permission)));
                                break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        // Reached when tracking is off, when no activity is attached and when the package lookup
        // failed, so startup goes on in each of these cases.
        execute();
    }
}
