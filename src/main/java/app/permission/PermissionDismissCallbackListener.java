package app.permission;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that reports true to the permission requester however the dialog was
 * closed: by button, back key or outside tap.
 */
public final class PermissionDismissCallbackListener implements DialogInterface.OnDismissListener {

    public final PermissionRequester callback;

    public PermissionDismissCallbackListener(PermissionRequester callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        callback.onUserResponse(true);
    }
}
