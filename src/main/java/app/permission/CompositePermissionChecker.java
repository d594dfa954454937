/*
 * Combines the camera and location checkers. The managed list is the camera permissions followed
 * by the location permissions. The check result is the camera checker's result with the location
 * checker's entries merged in. areAllPermissionsGranted asks that merged result whether everything
 * is granted, so it covers both groups.
 */
package app.permission;

import android.content.Context;

import de.talnolor.app.permission.LocationPermissionChecker;

/**
 * Combines {@link CameraPermissionChecker} and {@link LocationPermissionChecker}
 */
public class CompositePermissionChecker implements ManagedPermissions {

    public final CameraPermissionChecker cameraChecker;
    public final LocationPermissionChecker locationChecker;

    public CompositePermissionChecker(Context context) {
        cameraChecker = new CameraPermissionChecker(context);
        locationChecker = new LocationPermissionChecker(context);
    }

    @Override
    public boolean areAllPermissionsGranted() {
        return checkManagedPermissions().allGranted();
    }

    @Override
    public String[] getManagedPermissions() {
        String[] a = cameraChecker.getManagedPermissions();
        String[] b = locationChecker.getManagedPermissions();
        // The merged array is sized for both lists. For example, with one camera permission and
        // two location permissions it has three slots, with camera at index 0.
        String[] mergedChecks = new String[a.length + b.length];
        System.arraycopy(a, 0, mergedChecks, 0, a.length);
        // Location permissions are copied starting right after the camera entries.
        System.arraycopy(b, 0, mergedChecks, a.length, b.length);
        return mergedChecks;
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        PermissionCheckResult result = cameraChecker.checkManagedPermissions();
        // The camera checker returns a fresh result on each call, so merging into it changes no
        // shared state.
        result.putAll(locationChecker.checkManagedPermissions());
        return result;
    }
}
