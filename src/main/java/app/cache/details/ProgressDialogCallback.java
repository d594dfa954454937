/*
 * Push sync callback that posts each event to the UI thread as a runnable. Start posts
 * ShowPauseProgressRunnable with the dialog, context and retry flag; an error posts
 * DismissAndShowRunnable with the message; success posts DismissProgressRunnable with the dialog.
 * Posting keeps every dialog change on the UI thread whatever thread the sync reports from.
 */
package app.cache.details;

import android.app.ProgressDialog;
import android.content.Context;

import app.push.abo.PushSyncCallback;
import de.talnolor.utils.AppUtils;

public class ProgressDialogCallback implements PushSyncCallback
{
    public final ConnectionGroupNavigator host;
    public final ProgressDialog dialog;
    /**
     * Passed on to the start and error runnables, separately from the navigator's own context.
     */
    public final Context context;
    /**
     * Read only by the start runnable.
     */
    public final boolean retryFlag;

    public ProgressDialogCallback(ConnectionGroupNavigator host, ProgressDialog dialog, Context context, boolean retryFlag)
    {
        this.host = host;
        this.dialog = dialog;
        this.context = context;
        this.retryFlag = retryFlag;
    }

    @Override
    public void onStart()
    {
        AppUtils.runOnUiThread(new ShowPauseProgressRunnable(this.dialog, this.context, this.retryFlag));
    }

    @Override
    public void onError(CharSequence message)
    {
        AppUtils.runOnUiThread(new DismissAndShowRunnable(this, this.dialog, this.context, message));
    }

    @Override
    public void onSuccess()
    {
        AppUtils.runOnUiThread(new DismissProgressRunnable(this, this.dialog));
    }
}
