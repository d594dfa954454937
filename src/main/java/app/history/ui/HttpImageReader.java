/*
 * Reads an HTTP response body into a byte array, working as a three-argument function that takes a
 * status code, a status message and the body stream. Only status 200 copies the stream. Any other
 * code returns null without reading the stream. The shared INSTANCE holds no state, so one object
 * serves every caller.
 */
package app.history.ui;

import app.coroutine.util.CoroutineUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class HttpImageReader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public static final HttpImageReader INSTANCE = new HttpImageReader();

    public HttpImageReader() {
        super(3);
    }

    @Override
    public Object invoke(Object code, Object message, Object data) {
        int statusCode = ((Number) code).intValue();
        String statusMessage = (String) message;
        InputStream inputStream = (InputStream) data;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statusMessage, "<anonymous parameter 1>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputStream, "data");
        byte[] bytes = null;
        // Any non-200 response leaves bytes null, which tells the caller there is no image.
        if (statusCode == 200) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                CoroutineUtils.copyTo(inputStream, output, 0, 2);
                bytes = output.toByteArray();
            } catch (Throwable e) {
                // close the buffer without hiding the original failure
                try {
                    throw e;
                } finally {
                    CoroutineUtils.closeFinally(output, e);
                }
            }
            // Reached only after a successful copy, because the catch path rethrows before it gets
            // here.
            CoroutineUtils.closeFinally(output, null);
        }
        return bytes;
    }
}
