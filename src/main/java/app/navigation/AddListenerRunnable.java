/*
 * Adds a permission callback to the activity's permissionCallbacks when run, so the addition can
 * be posted and executed later instead of at once. RemoveListenerRunnable performs the matching
 * removal.
 */
package app.navigation;

import app.permission.PermissionCheckCallback;

public final class AddListenerRunnable implements Runnable {
    public final MainBaseActivity activity;
    public final PermissionCheckCallback callback;

    /**
     * Both fields are read only when run executes, not at construction.
     */
    public AddListenerRunnable(MainBaseActivity activity, PermissionCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainBaseActivity mainActivity = this.activity;
        PermissionCheckCallback callback = this.callback;
        // Null callbacks are skipped, so this never adds null to permissionCallbacks.
        if (callback != null) {
            mainActivity.permissionCallbacks.add(callback);
        }
    }
}
