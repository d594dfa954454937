package app.logging;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * The request logger that the application keeps in RequestLoggerHolder: logs each backend
 * request and its response; RequestLogger writes them as files.
 */
public abstract class AbstractRequestLogger {

    public abstract void logRequest(Context context, long requestTime, String requestId, String url, String body, String httpMethod, Map<String, ? extends List<String>> headers);

    public abstract OutputStream openResponseStream(Context context, String requestId, Map<String, ? extends List<String>> headers) throws IOException;

    public abstract void writeResponseBody(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headers);

    /** Reads the logged requests again (the log screens call it when they open). */
    public abstract void refresh(Context context);
}
