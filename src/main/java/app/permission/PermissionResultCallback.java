/*
 * Receives the final permission outcome from PermissionRequester.
 */
package app.permission;

public interface PermissionResultCallback {
    void onResult(PermissionCheckResult permissionCheckResult);
}
