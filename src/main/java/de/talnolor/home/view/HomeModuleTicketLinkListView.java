/*
 * Builds one tappable text row for each web ticket shop in PushManager's provider map, with the
 * map key as the label and the value as the URL. Each row's click listener gets the row index and
 * the whole URL array. openLink reads host, so setHostActivity has to run before it is called.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import app.home.module.TicketLinkClickListener;
import app.navigation.AppContextProvider;
import app.net.PushManager;
import app.ticket.web.WebTicketFragment;

import de.talnolor.android.R;

/**
 * The web ticket shops the config names (TICKETING_WEB_PROVIDER_KEY_n / _URL_n), one row each; a
 * tapped row opens that shop.
 */
public class HomeModuleTicketLinkListView extends HomeModuleView {

    public AppContextProvider host;

    public HomeModuleTicketLinkListView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_ticket_links);
        LinearLayout list = rootView.findViewById(R.id.home_module_ticket_links_list);
        Map<String, String> providers = PushManager.getTicketingWebProviders();
        // keySet and values of the same unchanged map iterate in the same entry order, so names[i]
        // pairs with urls[i].
        String[] urls = providers.values().toArray(new String[0]);
        String[] names = providers.keySet().toArray(new String[0]);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < urls.length; i++) {
            // Inflating with list as parent but attachToRoot false gives the row the list's layout
            // params; addView below attaches it.
            TextView row = (TextView) inflater.inflate(R.layout.haf_view_home_module_ticket_link_item, list, false);
            row.setText(names[i]);
            row.setOnClickListener(new TicketLinkClickListener(this, i, urls));
            list.addView(row);
        }
    }

    public void setHostActivity(AppContextProvider host) {
        this.host = host;
    }

    /** Opens the shop at the URL in the web ticket screen. */
    public void openLink(String url) {
        // host is null until setHostActivity runs, so this throws a NullPointerException if the
        // link opens first.
        host.getScreenState().showView(new WebTicketFragment(url, null, null, null, false), 7);
    }

    /**
     * The rows are built once in the constructor and do no ongoing work, so there is nothing to
     * pause or resume.
     */
    @Override
    public void setHidden(boolean hidden) {
    }
}
