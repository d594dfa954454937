package app.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

/**
 * The app's WebView client: web pages (http, https) load in the WebView, any other link (phone,
 * mail, store, app links) is handed to the app that handles it; a page that fails to load is
 * replaced by an error page with the reason, or the offline note when the device is offline.
 */
public class BaseWebViewClient extends WebViewClient {

    public final Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        AppUtils.openExternalUrl(context, url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showErrorPage(view, description);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            showErrorPage(view, String.valueOf(error.getDescription()));
        }
    }

    public void showErrorPage(WebView view, String description) {
        String caption = TextUtils.htmlEncode(context.getString(R.string.haf_error_caption));
        String message = AppUtils.isOnline(context) ? description : context.getString(R.string.haf_error_device_offline);
        view.loadDataWithBaseURL(null, "<html><head><title>" + caption + "</title></head><body><h4>" + caption
                + "</h4><p>" + TextUtils.htmlEncode(message != null ? message : "") + "</p></body></html>", "text/html", "UTF-8", null);
    }
}
