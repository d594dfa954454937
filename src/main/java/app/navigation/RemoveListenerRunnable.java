/*
 * Removes a permission callback from the activity's permissionCallbacks when run, so the removal
 * can be posted and executed later instead of at once.
 */
package app.navigation;

import app.permission.PermissionCheckCallback;

public final class RemoveListenerRunnable implements Runnable {
    public final MainBaseActivity activity;
    public final PermissionCheckCallback callback;

    /**
     * Both fields are read only when run executes.
     */
    public RemoveListenerRunnable(MainBaseActivity activity, PermissionCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Undoes AddListenerRunnable for the same callback in permissionCallbacks.
        this.activity.permissionCallbacks.remove(this.callback);
    }
}
