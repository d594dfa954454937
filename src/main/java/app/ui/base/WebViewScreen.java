/*
 * Shows a single web page in a WebView, set up from the arguments read in onCreate. The view is
 * inflated once and reused when the fragment's view is recreated. loadUrl stores lastUrl and
 * forceReload and posts the load only when the view exists, and the first onResume replays those
 * stored values once. ScreenWebViewClient and ProgressChromeListener write progressBar,
 * errorOccurred and clearHistoryPending, and handleBack, reloadPage and shouldOpenExternally read
 * that state.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.navigation.TalnolorConfig;
import app.navigation.ActivityResultListener;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

/**
 * This screen displays a web page, which is loaded with the {@link #loadUrl(String, boolean)} method.
 */
public class WebViewScreen extends ScreenFragment implements ActivityResultListener {

    /**
     * Kept across view recreation, so the same WebView and its page state come back instead of a
     * new one.
     */
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * URL prefixes that count as the site's own; when non-empty, any URL matching none of them
     * opens externally.
     */
    public String[] domainUrls;
    public String url;
    public String lastUrl;
    public boolean forceReload;
    public boolean callExternalBrowser;
    public boolean darkMode;

    /**
     * Set by the web client on load errors; while true, back does not walk history and reloadPage
     * loads lastUrl instead of reloading.
     */
    public boolean errorOccurred;
    public boolean needsInitialLoad = true;
    public String trackingKey = null;

    // represents if history should be cleared after a new page is loaded.
    // The clearing is executed from the webView client when the page has finished loading.
    public boolean clearHistoryPending = false;

    public WebViewScreen() {
        super();
    }

    public void evaluateScript(String script) {
        AppUtils.postToUiThread(new EvaluateJavascriptRunnable(this, script));
    }

    /**
     * Checks to see if there is anything to navigate back to
     */
    public boolean handleBack() {
        // Returns false when there is no history or an error was recorded, leaving the back press
        // to normal handling.
        if (webView.canGoBack() && !errorOccurred) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        // The flag is cleared first, then the last requested URL is loaded again, because
        // reloading the WebView would only reload the error page.
        if (errorOccurred) {
            errorOccurred = false;
            loadUrl(lastUrl, forceReload);
        } else {
            webView.reload();
        }
    }

    public void loadUrl(String url, boolean forceReload) {
        // Stored even without a view, so the first onResume can load it once the WebView exists.
        lastUrl = url;
        this.forceReload = forceReload;
        if (rootView == null) {
            return;
        }
        AppUtils.postToUiThread(new LoadUrlRunnable(this, url, forceReload));
    }

    /**
     * True means the URL was taken away from the WebView; an internal URL returns true without
     * opening anything.
     */
    public boolean shouldOpenExternally(String url) {
        if (isInternalUrl(url))
            return true;

        boolean isDomainUrl = true;
        if (domainUrls != null && domainUrls.length > 0) {
            for (String domainUrl : domainUrls) {
                if (url.startsWith(domainUrl)) {
                    isDomainUrl = false;
                    break;
                }
            }

            if (isDomainUrl)
                return AppUtils.openUrlExternally(requireContext(), url);
        }

        // Without the external-browser option, any URL that got past the checks above loads inside
        // the WebView.
        if (!callExternalBrowser)
            return false;

        int index1 = this.url.indexOf('?');
        int index2 = url.indexOf('?');

        if (index1 > 0 && index2 > 0) {
            if (this.url.substring(0, index1).equals(url.substring(0, index2)))
                return false;
        }

        // Same directory: ".../dir/a" and ".../dir/b" both cut to ".../dir" and stay inside;
        // anything else falls through to the external browser.
        int index3 = this.url.lastIndexOf('/');
        int index4 = url.lastIndexOf('/');

        if (index3 > 0 && index4 > 0) {
            if (this.url.substring(0, index3).equals(url.substring(0, index4))) {
                return false;
            }
        }

        return AppUtils.openUrlExternally(requireContext(), url);
    }

    public boolean isInternalUrl(String url) {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // super.onAttach has already run, so runWhenAttached executes this at once instead of
        // queueing it.
        runWhenAttached(new FragmentAttachRunnable(this, WebViewScreen.this::handleBack));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = requireArguments();
        this.url = b.getString("de.talnolor.framework.WebViewScreen.URL");
        this.callExternalBrowser = b.getBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER");
        this.darkMode = b.getBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE");
        this.trackingKey = b.getString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY");


        this.domainUrls = b.getStringArray("de.talnolor.framework.WebViewScreen.DOMAIN_URLS");

        String title = b.getString("de.talnolor.framework.WebViewScreen.TITLE");
        setTitle(title);
        // Set on every creation, so the screen is kept alive like its retained WebView.
        this.keepAlive = true;
        boolean showRefreshButton = b.getBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON");
        if (showRefreshButton) {
            // Refresh goes through reloadPage, so after an error it loads lastUrl again.
            addMenuAction(new RefreshMenuAction(0, this::reloadPage));
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and WebView setup happen once; on later calls the kept view is detached from
        // its old parent, because a returned view must not have one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_webview, container, false);
            webView = rootView.findViewById(R.id.webview);
            progressBar = rootView.findViewById(R.id.progress_webview);

            if (AppUtils.isDebug) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            WebSettings webSettings = webView.getSettings();
            if (TalnolorConfig.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
                webSettings.setUserAgentString(CoroutineUtils.getUserAgent(getContext()));
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            if (darkMode) {
                CoroutineUtils.enableDarkMode(webView);
            }

            if (TalnolorConfig.instance.getBoolean("WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false)) {
                webView.clearCache(true);
            }

            // The screen serves as both permission host and activity-result host, so file-chooser
            // permission and pick results come back through this fragment.
            webView.setWebChromeClient(new ScreenWebChromeClient(this, this, new ProgressChromeListener(this)));
            webView.setWebViewClient(new ScreenWebViewClient(this, requireContext()));
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracked on every resume, not just the first.
        if (trackingKey != null) {
            Webbug.trackScreen(requireActivity(), trackingKey);
        }

        // Later resumes keep the current page; only the first one performs the stored load.
        if(!needsInitialLoad)
            return;
        needsInitialLoad = false;
        loadUrl(lastUrl, forceReload);
    }

}
