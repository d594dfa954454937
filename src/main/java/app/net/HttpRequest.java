package app.net;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.functions.Function3;

/**
 * One plain HTTP request (images, thumbnails, index files): execute hands the response's status
 * code, content type and body stream to the reader and returns what the reader made of them.
 */
public class HttpRequest {
    public final TalnolorDataTypes.HttpMethod method;
    public final String url;
    public int connectTimeout = 15000;
    public int readTimeout = 30000;
    public boolean useCache = true;

    public HttpRequest(TalnolorDataTypes.HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * An IOException of the request comes through undeclared (as the callers written for it expect:
     * ImageDownloadTask catches it, ThumbnailLoadTask lets all else through).
     */
    public <T> T execute(Context context, Function3 reader) {
        try {
            return send(reader);
        } catch (IOException e) {
            throw HttpRequest.<RuntimeException>undeclared(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E undeclared(Throwable e) throws E {
        throw (E) e;
    }

    @SuppressWarnings("unchecked")
    private <T> T send(Function3 reader) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setUseCaches(useCache);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            int status = connection.getResponseCode();
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body == null) {
                body = new ByteArrayInputStream(new byte[0]);
            }
            String contentType = connection.getContentType();
            try (InputStream in = body) {
                return (T) reader.invoke(status, contentType != null ? contentType : "", in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
