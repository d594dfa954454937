/*
 * Click listener for a snackbar action that opens the app's system settings, using the web view's
 * context.
 */
package app.ui.base;

import android.view.View;
import android.webkit.WebView;

import de.talnolor.utils.AppUtils;

public final class OpenAppSettingsFallbackListener implements View.OnClickListener {
    public final WebView webView;

    public OpenAppSettingsFallbackListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openAppSettings(this.webView.getContext());
    }
}
