/*
 * Permission callback for CameraInputFragment. When the check reports all permissions granted it
 * refreshes the results; otherwise it navigates back.
 */
package app.screen;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

public final class ResultCallback implements PermissionResultCallback {
    public final CameraInputFragment owner;

    public ResultCallback(CameraInputFragment cameraInputFragment) {
        this.owner = cameraInputFragment;
    }

    @Override
    public final void onResult(PermissionCheckResult permissionCheckResult) {
        // One denied permission is enough to leave the screen.
        if (permissionCheckResult.allGranted()) {
            this.owner.updateResults();
        } else {
            this.owner.navigateBack();
        }
    }
}
