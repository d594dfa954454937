/*
 * Shows a web page in a WebView, under a toolbar and next to a progress bar. The address comes
 * from the "url" query parameter of the launching intent's data URI, and that URI must pass
 * CoroutineUtils.isTargetUrl; otherwise a toast is shown and the activity finishes. Activity
 * results and permission results are passed on to the entries of two public listener lists. A
 * location service binding taken in onCreate is released with the same id in onDestroy, and Back
 * first steps through the page history.
 */
package de.talnolor.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.navigation.ActivityResultListener;
import app.navigation.WebViewChromeClient;
import app.navigation.WebViewPermissionHandler;
import app.navigation.WebViewResultHandler;
import app.permission.PermissionCheckCallback;
import app.ui.base.ScreenWebChromeClient;
import app.coroutine.util.CoroutineUtils;
import app.web.BaseWebViewClient;

import de.talnolor.common.R;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;
    private static final String EXTRA_TITLE = "title";
    /**
     * Id returned by bind() in onCreate; onDestroy hands the same value to release(), so it must
     * not be overwritten in between.
     */
    public int locationBindingId;
    public Toolbar toolbar;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Every entry is called for every activity result, whatever the request code, after the
     * superclass has handled it; filtering by code is left to each listener.
     */
    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    public final List<PermissionCheckCallback> permissionCheckListeners = new ArrayList<>();

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Returns null when there is no intent or the "title" extra is missing or empty, so an empty
     * string never replaces the toolbar title.
     */
    public final String getTitleExtra() {
        if (getIntent() != null) {
            String extra = getIntent().getStringExtra(EXTRA_TITLE);
            if (!TextUtils.isEmpty(extra)) {
                return extra;
            }
        }
        return null;
    }

    /**
     * Used by each invalid-launch branch in onCreate: the message is shown as a toast and the
     * activity closes.
     */
    public final void showErrorAndFinish(int errorStringId) {
        CoroutineUtils.showToast(this, errorStringId, 0);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener callback : activityResultListeners) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps back through the page history; only when the WebView has no earlier page, or
        // is not set, does the activity's own back handling run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.haf_activity_webview);

        progressBar = findViewById(R.id.progress_webview);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.haf_action_clear);
        toolbar.setNavigationContentDescription(R.string.haf_descr_close_action);
        String title = getTitleExtra();
        if (title != null && toolbar != null) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new ScreenWebChromeClient(new WebViewPermissionHandler(this),
                new WebViewResultHandler(this), new WebViewChromeClient(this)));
        webView.setWebViewClient(new BaseWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The user agent from CoroutineUtils is applied only when the WEBVIEW_SET_USER_AGENT flag
        // is true; the default false leaves the WebView's own user agent.
        if (MainConfig.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
            webSettings.setUserAgentString(CoroutineUtils.getUserAgent(this));
        }
        // Compatibility mode lets an HTTPS page load some insecure subresources while the WebView
        // still blocks others.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Intent intent = getIntent();

        // Three cases end in an error toast and finish(): a null intent, a data URI rejected by
        // isTargetUrl, or an accepted URI without a url parameter. Otherwise the decoded value
        // from getQueryParameter is loaded.
        if (intent != null) {
            Uri data = intent.getData();
            if (CoroutineUtils.isTargetUrl(this, data)) {
                String url = data.getQueryParameter("url");
                if (url != null) {
                    webView.loadUrl(url);
                } else {
                    showErrorAndFinish(R.string.haf_error_url_invalid);
                }
            } else {
                showErrorAndFinish(R.string.haf_error_url_invalid);
            }
        } else {
            showErrorAndFinish(R.string.haf_error_url_missing);
        }

        // Runs even after an error branch above has called finish(), because finish() does not end
        // onCreate, so onDestroy always has an id to release.
        locationBindingId = LocationServiceFactory.getLocationService(this).bind();

        // Where AppUtils.isTablet is false the screen is locked to portrait; otherwise the
        // requested orientation is left unchanged.
        if (!AppUtils.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationServiceFactory.getLocationService(this).release(locationBindingId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon reports as android.R.id.home and closes the activity
        // instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each callback gets every permission result, unfiltered by request code.
        for (PermissionCheckCallback callback : permissionCheckListeners) {
            callback.onPermissionCheckResult(requestCode, permissions, grantResults);
        }
    }
}
