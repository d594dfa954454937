/*
 * Displays one ticket whose content is HTML in a JavaScript-enabled WebView, titled with the
 * ticket's name. The HTML is loaded with the configured web shop URL as its base, so relative
 * links resolve against that site. A BelteTroBridge with no launch values, an empty helper map and
 * no data helper is exposed as WebViewTicketing.
 */
package app.ticket.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.navigation.TalnolorConfig;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.ticketing.Ticket;

import java.util.HashMap;

public class TicketHtmlFragment extends ScreenFragment {
    public Ticket ticket;

    public TicketHtmlFragment(Ticket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The ticket must be non-null by this point, since getName is called on it.
        setTitle(this.ticket.getName());
        this.keepAlive = true;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_screen_ticket, viewGroup, false);
        WebView webView = (WebView) inflate.findViewById(de.talnolor.common.R.id.ticket_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new BelteTroBridge(requireActivity(), getViewNavigator(), null, null, null, new HashMap(), null), "WebViewTicketing");
        Ticket ticket = this.ticket;
        // Content loads only when the ticket has both an object and an object type of HTML;
        // otherwise the WebView stays empty.
        if (!(ticket == null || ticket.getTicketObjectType() == null || this.ticket.getTicketObject() == null || !this.ticket.getTicketObjectType().equals(Ticket.TicketType.HTML))) {
            webView.loadDataWithBaseURL(TalnolorConfig.instance.store.getString("TICKETING_WEB_SHOP_URL", null), this.ticket.getTicketObject(), "text/html", "utf-8", null);
        }
        return inflate;
    }
}
