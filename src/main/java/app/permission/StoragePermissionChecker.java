/*
 * Checks storage read, storage write and camera as one group. The check loops over the managed
 * array, querying AppUtils for each permission on every call. areAllPermissionsGranted builds that
 * full result and asks it whether all entries are granted.
 */
package app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

/**
 * Checks the storage permissions and {@link Manifest.permission#CAMERA}
 */
public class StoragePermissionChecker implements ManagedPermissions {

    /**
     * getManagedPermissions returns this array itself, so a caller that writes into it changes
     * what this checker manages and checks.
     */
    public final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    public final Context context;

    public StoragePermissionChecker(Context context) {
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
        // Driven by the array, so adding a permission to the array also adds it to the check and
        // to the all-granted decision, with no other change.
        PermissionCheckResult result = new PermissionCheckResult(storagePermissions.length);
        for (String permission : storagePermissions) {
            result.put(permission, AppUtils.isPermissionGranted(context, permission));
        }
        return result;
    }
}
