/*
 * Forwards one permission result to every non-null callback in the activity's permissionCallbacks
 * list, in list order, passing the request code and both arrays as received.
 */
package app.navigation;

public final class PermissionResultRunnable implements Runnable {

    public final MainBaseActivity activity;
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    @Override
    public final void run() {
        // The size is read on every pass, and null entries are skipped rather than ending the
        // loop.
        for (int i = 0; i < this.activity.permissionCallbacks.size(); i++) {
            if (this.activity.permissionCallbacks.get(i) != null) {
                this.activity.permissionCallbacks.get(i).onPermissionCheckResult(this.requestCode,
                        this.permissions, this.grantResults);
            }
        }

    }

    public PermissionResultRunnable(MainBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

}
