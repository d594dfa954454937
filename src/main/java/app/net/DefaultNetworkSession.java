/*
 * Sends backend requests over connections opened by UrlBuilder.openPinnedConnection and turns
 * every failure into NetworkException. Both downloadByteArray overloads choose the method and
 * body, then pass to send. send stores the open connection in the inherited connection field, so a
 * cancel from another thread can disconnect it during the transfer. The offline check asks the
 * system connectivity service, and MainConfig decides whether offline data may be used.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.navigation.NetworkException;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Network session over HttpURLConnection.
 */
public class DefaultNetworkSession extends ConnectionConfig {
    public final Context context;

    public DefaultNetworkSession(Context context) {
        // Keeps the application context, not the one passed in, so a session holds no reference to
        // an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public byte[] downloadByteArray(String url, Map<String, String> headers) throws NetworkException {
        // Everything from the first brace on is a JSON payload: for a URL ending in {"k":1}, that
        // text becomes the POST body and the part before the brace becomes the target.
        int payloadStart = url.indexOf('{');
        if (payloadStart < 0) {
            return fetchBytes(url, headers, TalnolorDataTypes.HttpMethod.GET);
        }
        return send(url.substring(0, payloadStart), headers, "POST", url.substring(payloadStart).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public byte[] downloadByteArray(String url, Map<String, String> headers, TalnolorDataTypes.HttpMethod method) throws NetworkException {
        return fetchBytes(url, headers, method);
    }

    /**
     * Sends the request with the given method and no body: for POST the query part of the URL
     * becomes the form body.
     */
    public byte[] fetchBytes(String url, Map<String, String> headers, TalnolorDataTypes.HttpMethod method) throws NetworkException {
        // For POST the query string moves into the body: a?x=1&y=2 posts x=1&y=2 to a, and a URL
        // without a question mark gets an empty body.
        if (method == TalnolorDataTypes.HttpMethod.POST) {
            int query = url.indexOf('?');
            if (query >= 0) {
                return send(url.substring(0, query), headers, "POST", url.substring(query + 1).getBytes(StandardCharsets.UTF_8));
            }
            return send(url, headers, "POST", new byte[0]);
        }
        return send(url, headers, method.name(), null);
    }

    private byte[] send(String url, Map<String, String> headers, String method, byte[] body) throws NetworkException {
        // A session that is already cancelled fails at once with code 0 and opens no connection.
        if (cancelled) {
            throw new NetworkException(0, "cancelled", url);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) UrlBuilder.openPinnedConnection(context, url);
            // Set before any blocking I/O, so a concurrent cancel can disconnect this connection.
            connection = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            // An error status becomes a NetworkException with the status code and the server's
            // message.
            if (status >= 400) {
                throw new NetworkException(status, conn.getResponseMessage(), url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    data.write(buffer, 0, read);
                }
                return data.toByteArray();
            }
        } catch (IOException e) {
            // An I/O error while the session is cancelled is reported as "cancelled", and other
            // errors keep their own message; both carry code 0.
            throw new NetworkException(0, cancelled ? "cancelled" : e.getMessage(), url);
        } finally {
            disconnect();
            // Cleared after disconnecting, so a later cancel does not touch a finished connection.
            connection = null;
        }
    }

    @Override
    public boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // Having no connectivity service and having no connected active network both count as
        // offline.
        return info == null || !info.isConnected();
    }

    /** Offline data is allowed where the config searches with it (USE_OFFLINE_DATA and an offline or hybrid search method). */
    @Override
    public boolean isOfflineAllowed() {
        return MainConfig.instance.isUseOfflineData();
    }
}
