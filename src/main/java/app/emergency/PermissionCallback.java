/*
 * Lets PermissionRequester ask the platform for permissions on behalf of GetHelpActivity.
 * Registering and unregistering result callbacks do nothing, so only the request itself is
 * forwarded.
 */
package app.emergency;

import androidx.core.app.ActivityCompat;

import app.permission.PermissionCheckCallback;
import app.permission.PermissionRequestHost;

public class PermissionCallback implements PermissionRequestHost {
    public final GetHelpActivity activity;

    public PermissionCallback(GetHelpActivity getHelpActivity) {
        this.activity = getHelpActivity;
    }

    @Override
    public void registerRequest(PermissionCheckCallback permissionCheckCallback) {
    }

    @Override
    public void requestPermissionsWithCode(String[] permissions, int requestCode) {
        // The permissions and request code pass through unchanged.
        ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
    }

    @Override
    public void unregisterRequest(PermissionCheckCallback permissionCheckCallback) {
    }
}
