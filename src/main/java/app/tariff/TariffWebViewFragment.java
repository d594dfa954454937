/*
 * Screen that shows a tariff entry above a WebView that loads a given URL. onCreateView builds the
 * view once and reuses it on later calls. The entry gets the tariff detail and, if given, the link
 * listener. The WebView has DOM storage and JavaScript enabled, and a chrome client shows the
 * progress bar until loading completes.
 */
package app.tariff;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.display.ViewUtils;

import app.ui.base.LiveDataBindingFragment;

import app.web.BaseWebViewClient;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffEntryView;

public class TariffWebViewFragment extends LiveDataBindingFragment {
    public ProgressBar progressBar;
    public ViewGroup rootView;
    public TariffEntryView.LinkListener tariffClickListener;
    public TicketFactory.TariffDetail tariffDefinition;
    public String url;

    public class TariffWebChromeClient extends WebChromeClient {
        private TariffWebChromeClient() {
        }

        @Override // android.webkit.WebChromeClient
        public void onProgressChanged(WebView webView, int i) {
            // The bar stays visible for every value below 100 and hides only at 100.
            ViewUtils.setVisibleOrGoneSimple(TariffWebViewFragment.this.progressBar, i != 100);
        }
    }

    public TariffWebViewFragment(String url, TicketFactory.TariffDetail tariffDetail, TariffEntryView.LinkListener clickListener) {
        this.url = url;
        this.tariffDefinition = tariffDetail;
        this.tariffClickListener = clickListener;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is kept, so later calls return it without inflating again or reloading the
        // URL.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.haf_screen_ticket_webview, viewGroup, false);
            TariffEntryView tariffEntryView = (TariffEntryView) this.rootView.findViewById(R.id.tariffentry_ticket_info);
            WebView webView = (WebView) this.rootView.findViewById(R.id.webview_ticket_info);
            this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_ticket_info);
            // Views missing from the layout are skipped and not set up.
            if (tariffEntryView != null) {
                tariffEntryView.setTariffDefinition(this.tariffDefinition, false);
                TariffEntryView.LinkListener listener = this.tariffClickListener;
                if (listener != null) {
                    tariffEntryView.setTariffClickListener(listener);
                }
            }
            if (webView != null) {
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptEnabled(true);
                // Returning false lets the WebView load each requested URL itself; this client is
                // replaced by BaseWebViewClient at the end of this block.
                webView.setWebViewClient(new WebViewClient() {
                    @Override // android.webkit.WebViewClient
                    public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                        return false;
                    }
                });
                webView.setWebChromeClient(new TariffWebChromeClient());
                webView.loadUrl(this.url);
                webView.setWebViewClient(new BaseWebViewClient(requireContext()));
            }
        }
        return this.rootView;
    }
}
