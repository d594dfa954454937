package app.debug.log;

import android.graphics.BitmapFactory;

import app.display.logging.RequestLogEntry;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A background task to decode the response body of a request and display it in the appropriate viewModel properties.
 *
 * <p>This task decodes the response body into either an image or JSON string, depending on the content type.
 * It then updates the corresponding LiveData instances in the LogDetailsViewModel.
 */
public final class BodyDecodeTask implements Runnable {
    public final byte[] body;
    public final LogDetailsViewModel viewModel;
    public final RequestLogEntry entry;

    @Override
    public final void run() {
        // decode image or json string
        String contentType = null;
        Map<String, String> headers = entry.responseHeaders;
        if (headers != null) {
            Map.Entry<String, String> header = null;
            // The first key accepted by the check ends the search; later matching keys are
            // ignored.
            for (Map.Entry<String, String> candidate : headers.entrySet()) {
                if (kotlin.text.StringsKt.equals(candidate.getKey(), "content-type", true)) {
                    header = candidate;
                    break;
                }
            }
            if (header != null) {
                contentType = header.getValue();
            }
        }
        // Only a content type passing the "image/" check is decoded as a bitmap; everything else,
        // including a missing header, is treated as text.
        if (contentType != null && kotlin.text.StringsKt.startsWith(contentType, "image/", false)) {
            // decodeByteArray returns null for bytes it cannot decode, and that null is what
            // imageLiveData receives.
            viewModel.imageLiveData.postValue(BitmapFactory.decodeByteArray(body, 0, body.length));
        } else {
            // Text that is not a JSON object is posted as decoded; valid JSON is reindented with
            // two spaces.
            String formattedResponseBody = new String(body, kotlin.text.Charsets.UTF_8);
            try {
                JSONObject jsonObject = new JSONObject(formattedResponseBody);
                formattedResponseBody = jsonObject.toString(2);
            } catch (JSONException ignored) {
            }
            viewModel.responseLiveData.postValue(formattedResponseBody);
        }
    }

    /**
     * @param body The response body as a byte array.
     * @param viewModel The LogDetailsViewModel instance.
     * @param entry the log entry.
     */
    public BodyDecodeTask(byte[] body, LogDetailsViewModel viewModel, RequestLogEntry entry) {
        this.body = body;
        this.viewModel = viewModel;
        this.entry = entry;
    }
}
