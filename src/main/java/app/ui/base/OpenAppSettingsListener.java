/*
 * Snackbar action listener that opens the app's settings screen through the web view's context,
 * just as OpenAppSettingsFallbackListener does.
 */
package app.ui.base;

import android.view.View;
import android.webkit.WebView;

import de.talnolor.utils.AppUtils;

public final class OpenAppSettingsListener implements View.OnClickListener {
    public final WebView webView;

    public OpenAppSettingsListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openAppSettings(this.webView.getContext());
    }
}
