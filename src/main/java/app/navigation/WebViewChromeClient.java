/*
 * Passes web page load progress and page titles from the chrome client to the web view activity's
 * progress bar and toolbar.
 */
package app.navigation;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.ScreenWebChromeClient;
import app.display.ViewUtils;

import de.talnolor.app.WebViewActivity;

public class WebViewChromeClient extends ScreenWebChromeClient.ChromeListener {
    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // app.ui.base.ScreenWebChromeClient.ChromeListener
    public void onProgress(int progress) {
        ProgressBar progressBar = this.activity.progressBar;
        if (progressBar != null) {
            // The bar hides at 100 and shows otherwise; at 0 it spins indeterminately, while for
            // example 40 shows a determinate bar filled to 40.
            ViewUtils.setVisibleOrGone(progressBar, progress != 100);
            this.activity.progressBar.setIndeterminate(progress == 0);
            this.activity.progressBar.setProgress(progress);
        }
    }

    @Override // app.ui.base.ScreenWebChromeClient.ChromeListener
    public void onTitleReceived(String title) {
        WebViewActivity webViewActivity = this.activity;
        int i = WebViewActivity.DEFAULT_VALUE;
        // A page title replaces the toolbar title only when the activity was not given an explicit
        // title extra.
        if (webViewActivity.getTitleExtra() == null) {
            Toolbar toolbar = this.activity.toolbar;
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
    }
}
