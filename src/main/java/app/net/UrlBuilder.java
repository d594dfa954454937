package app.net;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.coroutine.util.CoroutineUtils;
import app.security.pinning.PinningVerifier;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Collects a host, a path and query parameters and joins them into an https URL string. Also holds
 * static helpers for URL templates and pinned connections.
 */
public class UrlBuilder {
    public final String host;
    public final String path;
    /**
     * A Hashtable rejects null keys and values and does not keep insertion order, so parameters
     * may appear in any order in the built URL. Adding an existing key replaces its value.
     */
    public final Hashtable<String, String> params = new Hashtable<>();

    /**
     * @param host the host to call data from
     * @param path the path from which you want to call data
     */
    public UrlBuilder(String host, String path) {
        this.host = host;
        this.path = path;
    }

    /**
     * Adds a given query parameter to the url.
     *
     * @param key          The key for the new parameter
     * @param value  The value for the new parameter
     */
    public final void addParam(String key, String value) {
        // Nulls are rejected here with a readable message instead of the table's
        // NullPointerException. Empty values are accepted and later written as a bare key.
        if (key == null || value == null) {
            throw new IllegalArgumentException("Incomplete URI parameter: " + key + "=" + value);
        }
        this.params.put(key, value);
    }

    /**
     * Resolves resource URLs and replaces possible placeholders with correct data.
     * Language placeholders are:
     *
     * {@code <LANG> <LANG2> <LANG3> %3cLANG2%3e}
     *
     * Values of the config extension replace placeholders written as "&lt;KEY&gt;" and "__KEY__".
     *
     * @param context
     *            the context
     * @param url
     *            url to open with placeholders
     * @return fixed url ready for usage
     */
    public static String resolveUrlTemplate(Context context, String url) {
        // A "haf_res_url" URL names a string resource by its host. That resource's text becomes
        // the template, and a missing resource throws.
        Uri uri = Uri.parse(url);
        if ("haf_res_url".equals(uri.getScheme())) {
            url = CoroutineUtils.getResourceString(context, uri.getHost(), -1);
            if (url == null) {
                throw new IllegalArgumentException("resource for URL " + uri.getHost() + "cannot be found");
            }
        }
        // Each language placeholder is replaced at its first occurrence only. The offsets are the
        // token lengths: "<LANG>" is 6 characters, "<LANG2>" and "<LANG3>" are 7, and
        // "%3cLANG2%3e" is 11. "<LANG>" does not match inside "<LANG2>".
        int indexLang = url.indexOf("<LANG>");
        if (indexLang > -1) {
            String keyLang = context.getString(R.string.haf_config_language_key);
            url = url.substring(0, indexLang) + keyLang + url.substring(indexLang + 6);
        }
        int indexLanguage2 = url.indexOf("<LANG2>");
        if (indexLanguage2 > -1) {
            String keyLanguage2 = context.getString(R.string.haf_config_language_key2);
            url = url.substring(0, indexLanguage2) + keyLanguage2 + url.substring(indexLanguage2 + 7);
        }
        // The encoded form is matched with lowercase hex only and is filled with the same value as
        // "<LANG2>".
        int indexLanguage3 = url.indexOf("%3cLANG2%3e");
        if (indexLanguage3 > -1) {
            String keyLanguage2 = context.getString(R.string.haf_config_language_key2);
            url = url.substring(0, indexLanguage3) + keyLanguage2 + url.substring(indexLanguage3 + 11);
        }
        int indexCountry = url.indexOf("<LANG3>");
        if (indexCountry > -1) {
            String keyCountry = context.getString(R.string.haf_config_language_key3);
            url = url.substring(0, indexCountry) + keyCountry + url.substring(indexCountry + 7);
        }
        // Each extension key is tried in both spellings; for example, key "X" fills both "<X>" and
        // "__X__".
        for (Map.Entry<String, String> entry : ConfigExtension.configExtension.entrySet()) {
            ConfigExtension extension = ConfigExtension.INSTANCE;
            String replaced = extension.replacePlaceholder(url, "<" + entry.getKey() + ">", entry.getValue());
            url = extension.replacePlaceholder(replaced, "__" + entry.getKey() + "__", entry.getValue());
        }
        int indexProtocol = url.indexOf("://");
        // more than one "://": drop everything up to and including the first one
        if (indexProtocol != url.lastIndexOf("://")) {
            url = url.substring(indexProtocol + 3);
        }
        return url;
    }

    /**
     * Creates a connection for a given url with pinning information being incorporated.
     *
     * @param context
     *            the context
     * @param urlString
     *            the url for the connection
     * @return a connection to the given url
     * @throws IOException
     *             if the url is malformed or the connection cannot be created
     */
    public static URLConnection openPinnedConnection(Context context, String urlString) throws IOException {
        // A malformed string throws MalformedURLException, which is an IOException. The connection
        // is returned unconnected.
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        // The pinning verifier replaces the hostname check only for HTTPS connections and only
        // when SSL_PINNING_ENABLED is set. Otherwise the default verifier stays.
        if (MainConfig.instance.getBoolean("SSL_PINNING_ENABLED", false) && connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setHostnameVerifier(new PinningVerifier(context));
        }
        return connection;
    }

    /**
     * Adds the basic client parameters to the url.
     * @param context The context of the current app.
     */
    public void addClientInfo(Context context) {
        // The app version is always added. The client fields below are added only when the
        // "microedition.platform" system property exists.
        addParam("androidversion", AppUtils.getAppVersion(true));

        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            addParam("htype", System.getProperty("microedition.platform"));
            if (MainConfig.instance.store.properties.containsKey("CLIENTLAYOUT")) {
                addParam("clientLayout", MainConfig.instance.store.getString("CLIENTLAYOUT", null));
            }
            addParam("clientType", "ANDROID");
            addParam("clientDevice", System.getProperty("microedition.platform"));
            addParam("clientSystem", "Android" + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Creates an url out of the given arguments.
     *
     * @return the url for the given arguments
     */
    public final String buildUrl() {
        // The scheme is always https, whatever the host.
        final String schema = "https";

        StringBuilder builder = new StringBuilder(schema);
        builder.append("://");
        // With an empty host the path follows "://" directly. A slash is inserted only when the
        // path is not empty and does not already begin with one.
        if (!TextUtils.isEmpty(this.host)) {
            builder.append(this.host);
            if (!TextUtils.isEmpty(this.path) && this.path.charAt(0) != '/') {
                builder.append("/");
            }
        }
        if (this.path != null) {
            builder.append(this.path);
        }

        // Picks the separator before the first parameter: none if the URL already ends in '?' or
        // '&', otherwise '?' if no query exists yet, else '&'. Example: path "/q?a=1" gives
        // "/q?a=1&".
        if (this.params.size() > 0) {
            if (builder.charAt(builder.length() - 1) != '?' && builder.charAt(builder.length() - 1) != '&') {
                builder.append((builder.indexOf("?") < 0) ? '?' : '&');
            }
        }

        // Keys and values are percent-encoded. An empty value leaves a bare key, and a '&' follows
        // every parameter, including the last. Example: x="1" and y="" give "x=1&y&", in either
        // order.
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            builder.append(Uri.encode(entry.getKey()));
            final String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                builder.append('=');
                builder.append(Uri.encode(value));
            }
            builder.append('&');
        }
        return builder.toString();
    }
}
