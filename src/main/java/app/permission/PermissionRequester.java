/*
 * Drives one permission request for a ManagedPermissions set. request() checks the set and reports
 * at once if everything is granted. Otherwise it either asks the RationaleHandler to explain
 * first, which calls back onUserResponse, or goes straight to requestMissing(). requestMissing()
 * registers with the host and asks only for the ungranted permissions. The host's answer arrives
 * in onPermissionCheckResult, which unregisters and passes the result to the optional callback.
 */
package app.permission;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionRequester implements PermissionCheckCallback {
    public PermissionResultCallback callback;
    public PermissionRequestHost host;
    public ManagedPermissions managedPermissions;
    public RationaleHandler rationaleHandler;

    public PermissionRequester(PermissionRequestHost host, ManagedPermissions permissions, RationaleHandler rationaleHandler, PermissionResultCallback callback) {
        this.host = host;
        this.managedPermissions = permissions;
        this.rationaleHandler = rationaleHandler;
        this.callback = callback;
    }

    /**
     * Builds a result without asking the system: agreement marks every managed permission granted,
     * while refusal gives an empty result, whose allGranted() is false.
     */
    public final void deliverResult(boolean userAgreed) {
        PermissionCheckResult r;
        if (userAgreed) {
            String[] permissions = this.managedPermissions.getManagedPermissions();
            r = new PermissionCheckResult(permissions.length);
            for (String permission : permissions) {
                r.put(permission, Boolean.TRUE);
            }
        } else {
            r = new PermissionCheckResult(0);
        }
        PermissionResultCallback permissionResultCallback = this.callback;
        if (permissionResultCallback != null) {
            permissionResultCallback.onResult(r);
        }
    }

    public final void requestMissing() {
        ArrayList<String> permissions = new ArrayList();
        PermissionCheckResult check = this.managedPermissions.checkManagedPermissions();
        for (String key : this.managedPermissions.getManagedPermissions()) {
            if (!check.isGranted(key)) {
                permissions.add(key);
            }
        }
        // Nothing is missing, so the host is not involved and success is reported directly.
        if (permissions.isEmpty()) {
            deliverResult(true);
            return;
        }
        // Registering before the request lets the host deliver the answer to
        // onPermissionCheckResult.
        this.host.registerRequest(this);
        // The request code keeps the low 8 bits of the array hash, so it ranges from 0 to 255; a
        // hash of 0x1234 gives 0x34, which is 52.
        this.host.requestPermissionsWithCode((String[]) permissions.toArray(new String[0]), Arrays.hashCode(this.managedPermissions.getManagedPermissions()) & 255);
    }

    public void onUserResponse(boolean agreed) {
        if (agreed) {
            requestMissing();
        } else {
            deliverResult(false);
        }
    }

    public void request() {
        PermissionCheckResult result = this.managedPermissions.checkManagedPermissions();
        if (result.allGranted()) {
            PermissionResultCallback permissionResultCallback = this.callback;
            if (permissionResultCallback != null) {
                permissionResultCallback.onResult(result);
                return;
            }
            return;
        }
        RationaleHandler handler = this.rationaleHandler;
        if (handler == null || !handler.shouldShowRationale(result)) {
            requestMissing();
        } else {
            this.rationaleHandler.showRationale(result, this);
        }
    }

    @Override
    public void onPermissionCheckResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        // Answers carrying another code are ignored, and this requester stays registered.
        if (requestCode == (Arrays.hashCode(this.managedPermissions.getManagedPermissions()) & 255)) {
            this.host.unregisterRequest(this);
            // Only the permissions sent in this request appear, so ones granted earlier are
            // absent; a grant value of 0 is the platform's PERMISSION_GRANTED.
            PermissionCheckResult result = new PermissionCheckResult(requestedPermissions.length);
            for (int i = 0; i < requestedPermissions.length; i++) {
                result.put(requestedPermissions[i], Boolean.valueOf(grantResults[i] == 0));
            }
            PermissionResultCallback permissionResultCallback = this.callback;
            if (permissionResultCallback != null) {
                permissionResultCallback.onResult(result);
            }
        }
    }
}
