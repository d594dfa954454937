package app.net;

import android.content.Context;

/**
 * Creates the network sessions for the backend requests.
 */
public final class NetworkSessionFactory {

    private NetworkSessionFactory() {
    }

    public static NetworkSession createNetworkSession(Context context) {
        return PushManager.createSession(context);
    }
}
