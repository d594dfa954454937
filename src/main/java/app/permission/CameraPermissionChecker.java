/*
 * Checks the single camera permission. The boolean check and the per-permission result both query
 * AppUtils on every call, so a permission granted later is reported. The managed list holds only
 * the camera permission.
 */
package app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

/**
 * Checks permission {@link android.Manifest.permission#CAMERA}
 */
public class CameraPermissionChecker implements ManagedPermissions {

    /**
     * getManagedPermissions hands out this array itself, so writes into the returned array change
     * this checker's managed list.
     */
    public final String[] cameraPermissions = {Manifest.permission.CAMERA};

    public final Context context;

    public CameraPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        // Queries the permission directly without building a check result, since there is only one
        // permission.
        return AppUtils.isPermissionGranted(context, Manifest.permission.CAMERA);
    }

    @Override
    public String[] getManagedPermissions() {
        return cameraPermissions;
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        boolean checkResult = AppUtils.isPermissionGranted(context, Manifest.permission.CAMERA);
        // A new result is created per call. CompositePermissionChecker relies on this when it
        // merges location entries into it.
        PermissionCheckResult result = new PermissionCheckResult(1);
        result.put(Manifest.permission.CAMERA, checkResult);
        return result;
    }
}
