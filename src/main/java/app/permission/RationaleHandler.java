/*
 * Decides whether to explain a permission request, and shows the explanation.
 */
package app.permission;

public interface RationaleHandler {
    void showRationale(PermissionCheckResult permissionCheckResult, PermissionRequester permissionRequester);

    boolean shouldShowRationale(PermissionCheckResult permissionCheckResult);
}
