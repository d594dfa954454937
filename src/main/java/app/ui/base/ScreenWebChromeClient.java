/*
 * Routes WebView chrome events to the screen that hosts the page. Progress and title updates go to
 * the given ChromeListener. A file-chooser request starts a storage permission request through the
 * permission host and hands FileChooserCallback the chooser parameters, the WebView and the page's
 * callback. FileChooserResultListener handles the activity result of a pick: it reacts only to
 * request code 1, unregisters itself from the result host, then gives the page the chosen URI, a
 * fallback URI or null.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.navigation.ActivityResultListener;
import app.navigation.ActivityResultHost;
import app.permission.PermissionRequestHost;
import app.permission.StoragePermissionChecker;
import app.permission.PermissionRequester;

public class ScreenWebChromeClient extends WebChromeClient {

    public final PermissionRequestHost host;
    public final ActivityResultHost activityResultRegistrar;
    public final ChromeListener listener;

    public ScreenWebChromeClient(PermissionRequestHost host, ActivityResultHost activityResultRegistrar, ChromeListener listener) {
        this.host = host;
        this.activityResultRegistrar = activityResultRegistrar;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        listener.onTitleReceived(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        StoragePermissionChecker checker = new StoragePermissionChecker(webView.getContext());
        new PermissionRequester(host, checker, null, new FileChooserCallback(this, fileChooserParams, webView, filePathCallback)).request();
        // Returning true tells WebView that filePathCallback will be answered later, here once the
        // permission flow and the picker finish.
        return true;
    }

    public static abstract class ChromeListener {
        /**
         * A no-op by default, so a listener such as ProgressChromeListener only has to implement
         * onProgress.
         */
        public void onTitleReceived(String title) {
        }

        public abstract void onProgress(int progress);
    }

    public class FileChooserResultListener implements ActivityResultListener {
        public final ValueCallback<Uri[]> callback;
        public final String fallbackUrl;

        public FileChooserResultListener(ValueCallback<Uri[]> callback, String fallbackUrl) {
            this.callback = callback;
            this.fallbackUrl = fallbackUrl;
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results for other request codes are left alone and the listener stays registered for
            // its own.
            if (requestCode != 1) {
                return;
            }
            // Unregistering before the callback checks means one listener serves exactly one pick,
            // even when the callback is null.
            activityResultRegistrar.removeResultListener(this);
            if (callback == null) return;
            else if (resultCode != Activity.RESULT_OK) {
                // A cancelled or failed pick still answers with null, so the page sees the chooser
                // as closed.
                callback.onReceiveValue(null);
            } else if (data == null || data.getDataString() == null) {
                // Without a data URI the fallback URL is used if one was given; otherwise the page
                // gets null.
                if (fallbackUrl != null)
                    callback.onReceiveValue(new Uri[] { Uri.parse(fallbackUrl) });
                else
                    callback.onReceiveValue(null);
            } else {
                callback.onReceiveValue(new Uri[] { Uri.parse(data.getDataString()) });
            }
        }
    }
}
