/*
 * Dialog cancel listener that cancels the network session it was built with whenever the dialog is
 * cancelled.
 */
package app.cache.details;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final NetworkSession presenter;

    public CancelListener(NetworkSession networkSession) {
        this.presenter = networkSession;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        presenter.cancel();
    }

}
