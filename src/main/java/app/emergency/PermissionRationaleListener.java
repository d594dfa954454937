/*
 * Receives the result of the location permission request started in GetHelpActivity and does
 * nothing with it.
 */
package app.emergency;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

public class PermissionRationaleListener implements PermissionResultCallback {
    public PermissionRationaleListener(GetHelpActivity getHelpActivity) {
    }

    @Override
    public void onResult(PermissionCheckResult permissionCheckResult) {
    }
}
