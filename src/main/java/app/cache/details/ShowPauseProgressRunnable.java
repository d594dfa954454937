/*
 * Shows the progress dialog with a message matching the pending action: true picks the pause-today
 * text, false the resume-today text. The message is set before show so the dialog appears with its
 * text.
 */
package app.cache.details;

import android.app.ProgressDialog;
import android.content.Context;

import de.talnolor.common.R;

public final class ShowPauseProgressRunnable implements Runnable {
    public final ProgressDialog dialog;
    public final Context context;
    public final boolean paused;

    @Override
    public final void run() {
        ProgressDialog progressDialog = this.dialog;
        progressDialog.setMessage(this.context.getString(this.paused ? R.string.haf_push_ov_pausetoday : R.string.haf_push_ov_resumetoday));
        progressDialog.show();
    }

    public ShowPauseProgressRunnable(ProgressDialog progressDialog, Context context, boolean paused) {
        this.dialog = progressDialog;
        this.context = context;
        this.paused = paused;
    }
}
