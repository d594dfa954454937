/*
 * Holds the latest connection callback for each request, together with a forwarding switch, as
 * used by ForwardingConnectionListener.
 */
package app.home.support;

import app.conn.search.ConnectionRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackRegistry {
    /**
     * Volatile, so a change made on one thread is seen by listeners called on another.
     */
    public volatile boolean enabled = true;
    /** Last callback received for each request. */
    public Map<ConnectionRequestParams, CallbackEvent> callbacks = new LinkedHashMap<>();

    public static final class CallbackEvent {
        public final Object[] args;
        public final CallbackType type;

        /**
         * Both arguments are checked by Intrinsics, and a null argument throws at once.
         */
        public CallbackEvent(CallbackType callbackType, Object[] objArr) {
            Intrinsics.checkNotNullParameter(callbackType, "methodType");
            Intrinsics.checkNotNullParameter(objArr, "params");
            this.type = callbackType;
            this.args = objArr;
        }
    }

    public enum CallbackType {
        OnError,
        OnCancel,
        OnConnectionsChanged,
        OnConnectionFound
    }
}
