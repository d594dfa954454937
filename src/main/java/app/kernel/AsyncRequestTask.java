package app.kernel;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.utils.AppUtils;

/**
 * A request run on a background thread: onPreExecute, then doInBackground, then onResult with its
 * value or onError with its exception. The callbacks run on the UI thread; after cancel() no
 * result or error is delivered.
 */
public abstract class AsyncRequestTask extends CancelableTask {

    public abstract Object doInBackground() throws Exception;

    public abstract void onResult(Object result);

    /**
     * Told of the exception doInBackground threw; a task that reports no errors leaves it as it is.
     */
    public void onError(Exception exception) {
    }

    public void onPreExecute() {
    }

    @Override
    public void run() {
        if (isCanceled()) {
            return;
        }
        AppUtils.runOnUiThread(this::onPreExecute);
        try {
            Object result = doInBackground();
            AppUtils.runOnUiThread(() -> {
                if (!isCanceled()) {
                    onResult(result);
                }
            });
        } catch (Exception exception) {
            AppUtils.runOnUiThread(() -> {
                if (!isCanceled()) {
                    onError(exception);
                }
            });
        }
    }
}
