/*
 * Permission result callback that starts the PhotoShooter's camera intent only when the result
 * reports allGranted; otherwise it does nothing.
 */
package app.display;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

public final class ReconnectListener implements PermissionResultCallback {
    public final PhotoShooter host;

    public final void onResult(PermissionCheckResult permissionCheckResult) {
        PhotoShooter talnolorCamera = ReconnectListener.this.host;
        if (permissionCheckResult.allGranted()) {
            talnolorCamera.startCameraIntent();
        }
    }

    public ReconnectListener(PhotoShooter photoShooter) {
        this.host = photoShooter;
    }
}
