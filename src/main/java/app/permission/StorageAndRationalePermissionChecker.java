/*
 * Checks the external storage read and write permissions together. areAllPermissionsGranted builds
 * a full two-entry check result and asks it whether all are granted. Each check queries AppUtils
 * again, so grants made since the last call are seen.
 */
package app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

public class StorageAndRationalePermissionChecker implements ManagedPermissions {

    /**
     * getManagedPermissions returns this array itself, so writing into the returned array changes
     * this checker's managed list.
     */
    public final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public final Context context;

    public StorageAndRationalePermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        final PermissionCheckResult pcr = checkManagedPermissions();
        return pcr.allGranted();
    }

    @Override
    public String[] getManagedPermissions() {
        return storagePermissions;
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        // A new result is created per call, so callers may add to it without affecting later
        // checks.
        final PermissionCheckResult pcr = new PermissionCheckResult(2);

        // The result is filled write first, the reverse of the managed array's order, so anyone
        // relying on entry order must not assume the two match.
        boolean writePermissionGranted = AppUtils.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pcr.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, writePermissionGranted);

        boolean readPermissionGranted = AppUtils.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        pcr.put(Manifest.permission.READ_EXTERNAL_STORAGE, readPermissionGranted);

        return pcr;
    }
}
