package app.ticket.web;

import android.content.Context;

public interface BrowserManager {
    /**
     * Prepares the browser manager for use in the given context.
     *
     * @param context The context in which the prepare action takes effect.
     */
    void prepare(Context context);

    /**
     * Lets the browser manager clean up and release its resources.
     *
     * @param context The context in which the release action takes effect.
     */
    void release(Context context);

    /**
     * Opens an URL using this browser manager.
     *
     * @param context The context in which the URL will be opened.
     * @param url     The URL that shall be opened.
     * @return Whether the URL could be opened or not.
     */
    boolean openUrl(Context context, String url);
}
