package app.display;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The runtime permissions the app may ask for, in the order the settings list them, and the
 * state of a group of them.
 */
public final class PermissionStates {

    /**
     * GRANTED: every permission of the group; REVOKED: not; FOREGROUND_ONLY: location while the
     * app is used, not in the background.
     */
    public enum Status {
        GRANTED,
        REVOKED,
        FOREGROUND_ONLY
    }

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /** The location group: one row in the settings. */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    private PermissionStates() {
    }

    /** Whether the app's manifest (info read with GET_PERMISSIONS) asks for the permission. */
    public static boolean isPermissionRequested(PackageInfo info, String permission) {
        if (info.requestedPermissions == null) {
            return false;
        }
        for (String requested : info.requestedPermissions) {
            if (requested.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group whose permissions are all granted is GRANTED; a location group granted without the
     * background permission is FOREGROUND_ONLY; otherwise REVOKED.
     */
    public static Status getStatus(Context context, String[] permissions) {
        boolean background = false;
        boolean backgroundGranted = true;
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                background = true;
                backgroundGranted = granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            } else if (!granted) {
                return Status.REVOKED;
            }
        }
        return background && !backgroundGranted ? Status.FOREGROUND_ONLY : Status.GRANTED;
    }
}
