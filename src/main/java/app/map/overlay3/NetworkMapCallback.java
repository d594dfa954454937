/*
 * Handles the result of a network request as a Kotlin three-argument function taking a status
 * code, a content type and a body stream. It returns the body decoded as UTF-8 text, or null on
 * failure. An HTTP status of 400 or above sets the manager's "ERROR" storage entry to "true" and
 * reports an invalid result. A read failure sets the same entry and reports the device as offline.
 * The load callback is optional and is only notified when it is non-null.
 */
package app.map.overlay3;

import app.kernel.RequestStatus;

import de.talnolor.data.callbacks.LoadDataCallback;

import kotlin.jvm.functions.Function3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public final class NetworkMapCallback implements Function3 {
    public final LoadDataCallback callback;
    public final NetworkMapManager owner;

    public NetworkMapCallback(NetworkMapManager planRepository, LoadDataCallback loadDataCallback) {
        this.owner = planRepository;
        this.callback = loadDataCallback;
    }

    @Override
    public final Object invoke(Object statusCode, Object contentType, Object webLink) {
        String str = "ERROR";
        NetworkMapManager repository = this.owner;
        LoadDataCallback planLiveData = this.callback;
        int statusCd = (Integer) statusCode;
        String mimeType = (String) contentType;
        InputStream inStream = (InputStream) webLink;
        String netData = null;
        // Status codes below 400, including redirects, are all treated as success, and their body
        // is read.
        if (statusCd >= 400) {
            repository.storage.put(str, "true");
            if (planLiveData != null) {
                planLiveData.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.RESULT_INVALID, null));
            }
        } else {
            try {
                String json;
                if (inStream != null) {
                    StringWriter jsonStringWriter = new StringWriter();
                    // The stream is copied in chunks of up to 8192 characters until read returns
                    // -1, so a body of any length is gathered into the writer.
                    char[] cbuf = new char[8192];
                    BufferedReader jsonStream = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.UTF_8));
                    while (true) {
                        int rsize = jsonStream.read(cbuf);
                        if (rsize == -1) {
                            break;
                        }
                        jsonStringWriter.write(cbuf, 0, rsize);
                    }
                    json = jsonStringWriter.toString();
                } else {
                    // A missing stream counts as success with an empty body, which is different
                    // from the null returned on error.
                    json = "";
                }
                netData = json;
            } catch (IOException ex) {
                repository.storage.put(str, "true");
                if (planLiveData != null) {
                    planLiveData.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.DEVICE_OFFLINE, null));
                }
            }
        }
        return netData;
    }
}
