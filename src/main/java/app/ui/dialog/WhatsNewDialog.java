package app.ui.dialog;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.navigation.TalnolorConfig;

import de.talnolor.android.R;

/**
 * The "what's new" panel: the page of WHATS_NEW_URL (for this version) in a dialog; the caller shows
 * dialog and listens to its dismissal.
 */
public final class WhatsNewDialog {
    public final AlertDialog dialog;

    public WhatsNewDialog(Activity activity) {
        WebView webView = new WebView(activity);
        webView.loadUrl(TalnolorConfig.instance.getWhatsNewUrl());
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.haf_whats_new_title)
                .setView(webView)
                .setPositiveButton(R.string.haf_ok, null)
                .create();
    }
}
