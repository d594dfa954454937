/*
 * Issues platform permission requests and routes their results to registered callbacks.
 */
package app.permission;

public interface PermissionRequestHost {
    void registerRequest(PermissionCheckCallback permissionCheckCallback);

    void requestPermissionsWithCode(String[] permissions, int requestCode);

    void unregisterRequest(PermissionCheckCallback permissionCheckCallback);
}
