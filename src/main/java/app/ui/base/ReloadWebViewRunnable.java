/*
 * Reloads the web screen's page; a web view that does not exist yet is skipped without error.
 */
package app.ui.base;

import android.webkit.WebView;

public final class ReloadWebViewRunnable implements Runnable {
    public final WebViewScreen fragment;

    public ReloadWebViewRunnable(WebViewScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WebView webView = this.fragment.webView;
        if (webView != null) {
            webView.reload();
        }
    }
}
