/*
 * Adapts booking network callbacks into request logging. Raw responses go to the logger's
 * writeResponseBody and request events go to logRequest, each with the stored context. Both read
 * the shared holder at call time, so a logger installed after construction is still used.
 */
package app.net.bridge;

import android.content.Context;

import app.booking.serialization.BookingCallback;
import app.logging.AbstractRequestLogger;
import app.logging.RequestLoggerHolder;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

/**
 * Forwards network callbacks to RequestLoggerHolder.instance, together with the context given at
 * construction.
 */
public final class RequestCallbackBridge implements BookingCallback {
    public final Context context;

    public RequestCallbackBridge(Context context) {
        // The context must be non-null and is held for every later callback.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void onRawResponse(String requestId, byte[] data, Map<String, ? extends List<String>> headers) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(data, "data");
        // The logger is read once into a local so that the null check and the call use the same
        // instance.
        AbstractRequestLogger logger = RequestLoggerHolder.instance;
        // RequestLoggerHolder.instance must be set before any callback; without it this method never
        // returns normally and at the latest throws NullPointerException at throw null.
        if (logger != null) {
            logger.writeResponseBody(this.context, requestId, data, headers);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        throw null;
    }

    @Override
    public void onEvent(long time, String requestId, String url, String body, String httpMethod, Map<String, ? extends List<String>> headers) {
        // Only requestId, url and httpMethod are required; body and headers may be null and are
        // passed on unchanged.
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(httpMethod, "httpMethod");
        AbstractRequestLogger logger = RequestLoggerHolder.instance;
        // As in onRawResponse, a missing logger makes the call throw instead of silently dropping
        // the event.
        if (logger != null) {
            logger.logRequest(this.context, time, requestId, url, body, httpMethod, headers);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }
}
