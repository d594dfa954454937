package app.debug.log;

import app.display.BackgroundExecutor;

import app.display.logging.RequestLogEntry;

import de.talnolor.app.debug.LogDetailsActivity;

import java.util.Map;
import java.util.concurrent.Executor;

import androidx.lifecycle.Observer;

/**
 * An observer that updates the LogDetailsViewModel when the selected log entry changes.
 *
 * <p>This observer is responsible for updating the LogDetailsViewModel when the underlying
 * log entry is changed. It will update the viewModel properties with the new values and start
 * background tasks for formatting text and decoding images.
 */
public final class LogEntryObserver<T> implements Observer {
    public final LogDetailsActivity activity;

    /**
     * Called when the log entry changes. This method updates the viewModel properties with
     * the new values and starts background tasks for formatting text and decoding images.
     *
     * @param t The new data.
     */
    @Override
    public void onChanged(Object t) {
        // The cast assumes the observed data only holds RequestLogEntry values; any other type
        // throws ClassCastException.
        RequestLogEntry entry = (RequestLogEntry) t;
        LogDetailsViewModel viewModel = activity.getViewModel();

        // update properties
        viewModel.selectedEntry = entry;

        // format request and response in the background for display and copy/share
        if (entry != null) {
            // Formatting and decoding run on the background executor; results reach the view model
            // only through its LiveData fields.
            Executor executor = BackgroundExecutor.EXECUTOR;
            executor.execute(new RequestTextFormatter(viewModel, entry));
            // With no response body, no decode task runs, so responseLiveData and imageLiveData
            // keep what the previous entry left.
            byte[] responseBody = entry.responseBody;
            if (responseBody != null)
                executor.execute(new BodyDecodeTask(responseBody, viewModel, entry));
            viewModel.urlLiveData.postValue(entry.url);
            viewModel.statusLiveData.postValue(entry.status);
            viewModel.timeLiveData.postValue(entry.time);
            // Header text is replaced only when a map is present; a null map leaves the previous
            // entry's headers shown.
            Map<String, String> requestHeaders = entry.requestHeaders;
            if (requestHeaders != null)
                viewModel.requestHeadersLiveData.postValue(viewModel.formatMap(requestHeaders));
            Map<String, String> responseHeaders = entry.responseHeaders;
            if (responseHeaders != null)
                viewModel.responseHeadersLiveData.postValue(viewModel.formatMap(responseHeaders));
        }
    }

    /**
     * @param activity The LogDetailsActivity instance.
     */
    public LogEntryObserver(LogDetailsActivity activity) {
        this.activity = activity;
    }
}
