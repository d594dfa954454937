/*
 * When the progress dialog is cancelled, for example by the back key, the network session it
 * guards is cancelled too.
 */
package app.cache.details;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final NetworkSession task;

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel();
    }

    public ProgressCancelListener(NetworkSession task) {
        this.task = task;
    }
}
