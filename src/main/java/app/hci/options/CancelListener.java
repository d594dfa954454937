package app.hci.options;

import android.content.DialogInterface;

import app.net.NetworkSession;

/**
 * Listener that cancels the export task and its network session if the loading dialog was cancelled by the user.
 */
public final class CancelListener implements DialogInterface.OnCancelListener
{
    public final ExportTask task;

    public CancelListener(ExportTask task)
    {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // The session is assigned only when the request starts, so it may still be null when the
        // dialog is cancelled early.
        this.task.cancel(true);
        NetworkSession listener = this.task.listener;
        if (listener != null)
        {
            listener.cancel();
        }
    }
}
