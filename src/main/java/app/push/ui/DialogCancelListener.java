/*
 * When the dialog is cancelled, cancels the fragment's subscriptionStore session if one is set.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final PushSubscribeFragment fragment;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        NetworkSession networkSession = this.fragment.subscriptionStore;
        // The field is read at cancel time, not at construction, so a session assigned later is
        // still cancelled; null means nothing to cancel.
        if (networkSession != null) {
            networkSession.cancel();
        }
    }

    public DialogCancelListener(PushSubscribeFragment fragment) {
        this.fragment = fragment;
    }
}
