/*
 * Starts loading the web screen's URL: resets and shows the progress bar, then posts the encoded
 * data when post data is given, or loads the URL plainly otherwise.
 */
package app.ui.base;

import android.view.View;

import app.coroutine.util.CoroutineUtils;

public final class LoadUrlRunnable implements Runnable {
    public final WebViewScreen fragment;
    public final String postData;
    public final boolean clearHistory;

    public LoadUrlRunnable(WebViewScreen fragment, String postData, boolean clearHistory) {
        this.fragment = fragment;
        this.postData = postData;
        this.clearHistory = clearHistory;
    }

    @Override
    public final void run() {
        this.fragment.progressBar.setProgress(0);
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        // A null or empty URL loads nothing, yet the progress bar stays shown.
        if (this.fragment.url != null && this.fragment.url.length() > 0 && this.postData != null) {
            this.fragment.webView.postUrl(this.fragment.url, CoroutineUtils.encodePostData(this.postData));
        }
        else if (this.fragment.url != null && this.fragment.url.length() > 0) {
            this.fragment.webView.loadUrl(this.fragment.url);
        }

        // Set even when nothing was loaded.
        this.fragment.clearHistoryPending = this.clearHistory;
    }
}
