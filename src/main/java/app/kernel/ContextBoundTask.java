package app.kernel;

import android.content.Context;

import app.net.NetworkSession;
import app.net.NetworkSessionFactory;

import de.talnolor.utils.AppUtils;

/**
 * A request task with its own network session: cancelling the task cancels the session's
 * download and reports onCancelled on the UI thread.
 */
public abstract class ContextBoundTask extends AsyncRequestTask {
    public final Context context;
    public final NetworkSession taskHandle;

    public ContextBoundTask(Context context) {
        this.context = context;
        this.taskHandle = NetworkSessionFactory.createNetworkSession(context);
    }

    @Override
    public void cancel() {
        super.cancel();
        taskHandle.cancel();
        AppUtils.runOnUiThread(this::onCancelled);
    }

    public void onCancelled() {
    }
}
