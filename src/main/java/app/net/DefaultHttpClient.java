/*
 * Sends one HTTP request over HttpURLConnection and reads the whole response body into a byte
 * array. The method and timeouts come from a new HttpRequest, a body is written only when one is
 * given, and an error status gives null instead of an exception.
 */
package app.net;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HttpClient over HttpURLConnection, with the timeouts of HttpRequest. */
public class DefaultHttpClient implements HttpClient {
    public final Context context;

    public DefaultHttpClient(Context context) {
        this.context = context;
    }

    @Override
    public byte[] request(String url, byte[] body, TalnolorDataTypes.HttpMethod method) throws IOException {
        // Built only for its default connect and read timeouts; the request itself is not run
        // through it.
        HttpRequest settings = new HttpRequest(method, url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(settings.connectTimeout);
            connection.setReadTimeout(settings.readTimeout);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Statuses of 400 and up return null without reading the body, while transport
            // failures still throw IOException.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    result.write(buffer, 0, read);
                }
                return result.toByteArray();
            }
        } finally {
            // Runs on every path, the null return and thrown errors included.
            connection.disconnect();
        }
    }
}
