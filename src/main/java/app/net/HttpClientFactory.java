/*
 * Hands out a new DefaultHttpClient for the given context on every call; it keeps no state.
 */
package app.net;

import android.content.Context;

/** Gives the app's HttpClient. */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static HttpClient create(Context context) {
        return new DefaultHttpClient(context);
    }
}
