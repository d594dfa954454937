package app.debug.log;

import java.util.List;

import app.display.logging.RequestLogEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A background task to format the request body for display.
 *
 * <p>This task formats the request body by splitting it into URL and JSON parts,
 * then formatting the JSON into a pretty print style.
 */
public final class RequestTextFormatter implements Runnable {
    public final LogDetailsViewModel viewModel;
    public final RequestLogEntry entry;

    @Override
    public final void run() {
        // format request for display and copy/share
        String formattedRequestBody = null;
        String requestBody = entry.requestBody;
        if (requestBody != null) {
            List<String> parts = kotlin.text.StringsKt.split(requestBody, new String[]{"{"}, false, 0);
            // With fewer than two parts there is no JSON to format, and the raw body is shown.
            if (parts.size() >= 2) {
                // Everything after the first part is parsed as one JSON object; the first part
                // becomes a header line above JSON indented by two spaces.
                String request = requestBody.substring(parts.get(0).length(), requestBody.length());
                try {
                    JSONObject requestObject = new JSONObject(request);
                    formattedRequestBody = parts.get(0) + '\n' + requestObject.toString(2);
                } catch (JSONException ignored) {
                }
            }
        }
        // Falls back to the raw body when parsing fails and to an empty string when there is no
        // body, so this never posts null.
        viewModel.requestLiveData.postValue(formattedRequestBody != null ? formattedRequestBody :
                entry.requestBody != null ? entry.requestBody : "");
    }

    /**
     * @param viewModel The LogDetailsViewModel instance.
     * @param entry the log entry.
     */
    public RequestTextFormatter(LogDetailsViewModel viewModel, RequestLogEntry entry) {
        this.viewModel = viewModel;
        this.entry = entry;
    }
}
