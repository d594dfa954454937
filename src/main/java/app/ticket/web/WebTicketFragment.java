/*
 * Shows a web ticket shop in a WebView and connects it to the app. It loads the start URL, exposes
 * a BelteTroBridge to page JavaScript, sends links to other hosts to an external browser, and
 * calls the page's JavaScript functions with results and authentication codes. onAttach runs
 * before onCreateView, so the fragment registers as the activity's VIEW intent handler and sets up
 * the EOS helpers before the bridge receives them; onDetach undoes both. The browser manager is
 * prepared on attach and released on detach.
 */
package app.ticket.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.navigation.IntentHandler;
import app.navigation.MainBaseActivity;
import app.coroutine.util.CoroutineUtils;
import app.ui.base.ScreenFragment;
import app.web.BaseWebViewClient;

import de.talnolor.android.R;
import de.talnolor.ticketing.web.EosDataRequestHelper;
import de.talnolor.ticketing.web.EosTicketAuthenticationHelper;
import de.talnolor.ticketing.web.TicketAuthenticationHelper;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;

public class WebTicketFragment extends ScreenFragment implements IntentHandler {
    public final String reconstructionKey;
    public final String shopContext;
    public final String url;
    public final String tariffResultAdditionalData;
    /**
     * When true, a back press while the fragment is attached opens a yes/no dialog instead of
     * leaving.
     */
    public final boolean confirmOnLeave;
    /**
     * Chosen once in the constructor: the Custom Tabs manager if reflection can load and create
     * it, otherwise DefaultBrowserManager.
     */
    public final BrowserManager browserManager;
    /**
     * Set in onCreateView; quote-based runnables and sendResultData drive this view, so the view
     * must exist before they run.
     */
    public WebView webView;
    /**
     * The same map instance is passed to the bridge, so entries added in onAttach are visible
     * there.
     */
    public final Map<String, TicketAuthenticationHelper> authHelpers = new HashMap<>();
    /**
     * Set only in onAttach when service 3 is supported and null otherwise; the bridge's
     * requestData then returns null.
     */
    public EosDataRequestHelper dataRequestHelper;

    public WebTicketFragment(String url, String shopContext, String reconstructionKey, String tariffResultAdditionalData, boolean confirmOnLeave) {
        this.url = url;
        this.shopContext = shopContext;
        this.reconstructionKey = reconstructionKey;
        this.tariffResultAdditionalData = tariffResultAdditionalData;
        this.confirmOnLeave = confirmOnLeave;
        BrowserManager manager;
        try {
            // Any exception from loading or instantiating the class, such as
            // ClassNotFoundException, is printed and the default manager is used instead.
            manager = (BrowserManager) Class.forName("de.talnolor.ticketing.web.ChromeCustomTabsExternalBrowserManager").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            manager = new DefaultBrowserManager();
        }
        this.browserManager = manager;
    }

    // Wraps the value in a JavaScript string literal, escaping characters that would end it.
    public final String quote(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. a'b becomes 'a\'b', and null becomes a bare null without quotes.
        return value != null ? "'" + value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'" : "null";
    }

    public void sendResultData(String firstArgument, String secondArgument, String thirdArgument, String fourthArgument) {
        // The call is posted to the UI thread because the WebView must be driven from there.
        AppUtils.runOnUiThread(new ResultDataRunnable(this, firstArgument, secondArgument, thirdArgument, fourthArgument));
    }

    @Override
    public void handleIntent(Intent intent) {
        // Handles VIEW intents that the activity routes here after onAttach. A URI with at least
        // one path segment and a code query parameter forwards the code to the page; e.g. path
        // /done with query code=123 calls setAuthCode('123','inter_app','code',null). Other URIs
        // are ignored.
        if (intent.getData() != null) {
            Uri data = intent.getData();
            List<String> pathSegments = data.getPathSegments();
            String firstSegment = null;
            if (pathSegments != null && pathSegments.size() > 0) {
                firstSegment = pathSegments.get(0);
            }
            String queryParameter = data.getQueryParameter("code");
            if (queryParameter != null && firstSegment != null) {
                AppUtils.runOnUiThread(new AuthCodeRunnable(this, queryParameter, "inter_app", "code", null));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainBaseActivity) requireActivity()).actionHandlers.put("android.intent.action.VIEW", this);
        this.browserManager.prepare(context);
        this.keepAlive = true;
        if (this.confirmOnLeave) {
            // The callback is enabled from the start and tied to this fragment's lifecycle, so it
            // takes over back navigation while the fragment is started and is dropped when the
            // fragment is destroyed.
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    WebTicketFragment webTicketFragment = WebTicketFragment.this;
                    AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(webTicketFragment.getContext());
                    DialogBuilder.setTitle(webTicketFragment.title);
                    DialogBuilder.setMessage(webTicketFragment.getString(de.talnolor.common.R.string.haf_ticket_leave_dialog_question));
                    // Yes hides the screen through LeaveDialogClickListener; No or cancelling
                    // keeps the user on the page.
                    DialogBuilder.setPositiveButton(webTicketFragment.getString(R.string.haf_yes), new LeaveDialogClickListener(webTicketFragment));
                    DialogBuilder.setNegativeButton(webTicketFragment.getString(R.string.haf_no), null);
                    DialogBuilder.setCancelable(true);
                    DialogBuilder.show();
                }
            });
        }
        // The EOS helpers are created only when service 3 is supported; each receives this
        // fragment as its second argument.
        if (CoroutineUtils.isServiceSupported(3)) {
            this.authHelpers.put("eos_shop", new EosTicketAuthenticationHelper(requireActivity(), this));
            this.dataRequestHelper = new EosDataRequestHelper(requireActivity(), this);
        }
        // The only key this code puts in the map is eos_shop, so at most one helper is registered
        // here.
        for (TicketAuthenticationHelper ticketAuthenticationHelper : this.authHelpers.values()) {
            ticketAuthenticationHelper.register();
        }
        EosDataRequestHelper eosDataRequestHelper = this.dataRequestHelper;
        if (eosDataRequestHelper != null) {
            eosDataRequestHelper.register();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_screen_ticket_web, viewGroup, false);
        this.webView = (WebView) inflate.findViewById(de.talnolor.common.R.id.ticket_web_content);
        // Cache use is turned off, so pages are loaded from the network each time.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The bridge captures dataRequestHelper as it is after onAttach, while the helper map is
        // shared by reference.
        this.webView.addJavascriptInterface(new BelteTroBridge(requireActivity(), getViewNavigator(), this.shopContext, this.reconstructionKey, this.tariffResultAdditionalData, this.authHelpers, this.dataRequestHelper), "WebViewTicketing");
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new BaseWebViewClient(getContext()) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Offline devices get a fixed offline message instead of the WebView's
                // description. The chosen text is inserted as-is into an error page that uses the
                // error caption as both title and heading.
                String message = AppUtils.isOnline(WebTicketFragment.this.getContext()) ? description : WebTicketFragment.this.getContext().getString(R.string.haf_error_device_offline);
                view.loadDataWithBaseURL(null, new StringBuilder("<html><head><title>").append(WebTicketFragment.this.getContext().getResources().getString(R.string.haf_error_caption)).append("</title></head><body><h4>").append(WebTicketFragment.this.getContext().getResources().getString(R.string.haf_error_caption)).append("</h4><p>").append(message).append("</p></body></html>").toString(), "text/html", "UTF-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to a different host than the start URL goes to the browser manager and is
                // not loaded in the WebView. Same-host URLs and URLs without a host, such as
                // javascript: or data:, return false so the WebView loads them itself. Hosts that
                // differ only in letter case count as the same.
                Uri uri = Uri.parse(url);
                Uri startUri = Uri.parse(WebTicketFragment.this.url);
                String host = uri.getHost();
                String startHost = startUri.getHost();
                if (host != null && !host.equalsIgnoreCase(startHost)) {
                    WebTicketFragment webTicketFragment = WebTicketFragment.this;
                    // If the manager cannot open the URL, a dialog reports that no browser is
                    // installed; true is still returned, so the WebView stays on the current page.
                    if (!webTicketFragment.browserManager.openUrl(webTicketFragment.requireContext(), url)) {
                        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(WebTicketFragment.this.requireContext());
                        DialogBuilder.setTitle(R.string.haf_error_caption);
                        DialogBuilder.setMessage(de.talnolor.common.R.string.haf_error_no_browser_installed);
                        DialogBuilder.setPositiveButton(R.string.haf_ok, null);
                        DialogBuilder.show();
                    }
                    return true;
                }
                return false;
            }
        });
        this.webView.loadUrl(this.url);
        return inflate;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainBaseActivity) requireActivity()).actionHandlers.remove("android.intent.action.VIEW");
        this.browserManager.release(getContext());
        for (TicketAuthenticationHelper ticketAuthenticationHelper : this.authHelpers.values()) {
            // Callbacks are suppressed before each helper unregisters. Removing eos_shop
            // afterwards empties the shared map of it, so the bridge's requestAuthCode finds
            // nothing after detach.
            ticketAuthenticationHelper.suppressCallback();
            ticketAuthenticationHelper.unregister();
        }
        this.authHelpers.remove("eos_shop");
        EosDataRequestHelper eosDataRequestHelper = this.dataRequestHelper;
        if (eosDataRequestHelper != null) {
            eosDataRequestHelper.unregister();
        }
    }
}
