package app.display.logging;

import java.util.Map;

/**
 * One logged backend request with its response, as LogLoadTask reads it back from the files that
 * RequestLogger wrote under hci_logs/&lt;id&gt;/. Members are null where no file was written.
 */
public final class RequestLogEntry {
    /** The request id: the name of the entry's directory and the prefix of its files. */
    public final String id;
    public final String time;
    public final String requestBody;
    /** The HTTP method line of the info file; the request page shows it in the method view. */
    public final String status;
    public final Map<String, String> requestHeaders;
    public final byte[] responseBody;
    public final Map<String, String> responseHeaders;
    public final String url;

    public RequestLogEntry(String id, String time, String requestBody, String status, Map<String, String> requestHeaders,
                           byte[] responseBody, Map<String, String> responseHeaders, String url) {
        this.id = id;
        this.time = time;
        this.requestBody = requestBody;
        this.status = status;
        this.requestHeaders = requestHeaders;
        this.responseBody = responseBody;
        this.responseHeaders = responseHeaders;
        this.url = url;
    }
}
