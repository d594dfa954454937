/*
 * Cancels a ConnectionAboTask's pending work when a dialog is cancelled, by calling cancelAll on
 * the task's request registry. The registry is read at cancel time, so it can be set after this
 * listener is built, and nothing happens if the task has none.
 */
package push.subscription;

import android.content.DialogInterface;

import app.kernel.ListenerRegistry;
import app.push.abo.ConnectionAboTask;

import kotlin.jvm.internal.Intrinsics;

public final class ReloaderCancelListener implements DialogInterface.OnCancelListener {
    public final ConnectionAboTask reloader;

    public ReloaderCancelListener(ConnectionAboTask connectionAboTask) {
        Intrinsics.checkNotNullParameter(connectionAboTask, "reloader");
        this.reloader = connectionAboTask;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        ListenerRegistry listenerRegistry = this.reloader.request;
        if (listenerRegistry != null) {
            listenerRegistry.cancelAll();
        }
    }
}
