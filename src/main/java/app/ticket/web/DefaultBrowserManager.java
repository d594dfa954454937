/*
 * Fallback BrowserManager with no setup or teardown that opens URLs through
 * AppUtils.openExternalUrl.
 */
package app.ticket.web;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public class DefaultBrowserManager implements BrowserManager {
    @Override
    public void prepare(Context context) {
        // Nothing to do.
    }

    @Override
    public void release(Context context) {
        // Nothing to do.
    }

    @Override
    public boolean openUrl(Context context, String url) {
        // A null URL returns false without calling AppUtils.
        return url != null && AppUtils.openExternalUrl(context, url);
    }
}
