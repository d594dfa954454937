package app.security.pinning;

import android.content.Context;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name check for the pinned connections that UrlBuilder.openPinnedConnection opens when
 * SSL_PINNING_ENABLED is set: the server's certificate must name the host.
 */
public class PinningVerifier implements HostnameVerifier {
    public final Context context;

    public PinningVerifier(Context context) {
        this.context = context;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
