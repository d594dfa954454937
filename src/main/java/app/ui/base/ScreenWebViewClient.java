/*
 * Connects WebView page events to WebViewScreen state. A page start shows an indeterminate
 * progress bar and a finished page hides it. After a load the client clears history once if the
 * screen asked for it. Both error callbacks set errorOccurred so that reloadPage loads lastUrl
 * again. Link handling asks the screen first whether a URL opens outside the WebView.
 */
package app.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.web.BaseWebViewClient;

public class ScreenWebViewClient extends BaseWebViewClient {

    public final WebViewScreen screen;

    public ScreenWebViewClient(WebViewScreen screen, Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        screen.progressBar.setVisibility(View.GONE);

        // History is cleared only after the new page has finished, so that page stays as the
        // single entry and back cannot return to earlier ones; the flag is reset so this happens
        // once.
        if (screen.clearHistoryPending) {
            screen.webView.clearHistory();
            screen.clearHistoryPending = false;
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        screen.progressBar.setIndeterminate(true);
        screen.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showErrorPage(view, description);
        // a reload loads the last url again instead of reloading the error page
        screen.errorOccurred = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself.
        if (screen.shouldOpenExternally(url)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Unlike the older callback, this one leaves the error display to the base client and only
        // records the error.
        super.onReceivedError(view, request, error);
        // a reload loads the last url again instead of reloading the error page
        screen.errorOccurred = true;
    }

}
