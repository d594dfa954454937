package app.permission;

import android.content.DialogInterface;

/**
 * Dismiss listener for the app-start rationale dialog built by PermissionRationaleDisplayer. Every
 * dismissal, by button or otherwise, reports true to the requester.
 */
public final class PermissionRationaleDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionRequester callback;

    public PermissionRationaleDismissListener(PermissionRequester callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        callback.onUserResponse(true);
    }
}
