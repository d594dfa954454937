/*
 * Screen listing the stored tickets with a footer summarising them. View creation builds a
 * TicketAdapter, registers a data observer so every full data-change notification recomputes the
 * footer, and registers a local broadcast receiver for ticket fetch results that triggers such a
 * notification; the receiver is unregistered when the view is destroyed. When a ticket-loading URL
 * is configured, a reload menu action opens it in a web ticket screen.
 */
package app.beltetro.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ScreenFragment;
import app.navigation.TalnolorConfig;
import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;

import java.util.ArrayList;

public class TicketOverviewFragment extends ScreenFragment {

    public RecyclerView ticketsRecyclerView;
    public TextView footerText;
    public TextView noTicketsText;
    public TicketAdapter adapter;
    public TicketFetchReceiver fetchReceiver = new TicketFetchReceiver();

    public TicketOverviewFragment() {
        this.keepAlive = true;

        String url = TalnolorConfig.instance.store.getString("TICKETING_WEB_LOAD_TICKETS_URL", null);
        // The reload action exists only when the configured URL is non-null and non-empty.
        if (url != null && url.length() > 0) {
            createMenuAction(R.string.haf_ticket_reload, de.talnolor.android.R.drawable.haf_action_ticket_reload, 0, new OpenTicketUrlRunnable(this, url));
        }
    }

    /**
     * Rebuilds the footer from storage: counts tickets whose end of validity is still in the
     * future and takes the latest purchase time as the last update. For example, tickets valid
     * until tomorrow, yesterday and next week, bought at 100, 300 and 200 ms, give 2 valid tickets
     * and a last update of 300. With no tickets, the footer is empty and the no-tickets text is
     * shown.
     */
    public void updateFooter() {
        String footer = "";

        ArrayList<Ticket> tickets = (ArrayList<Ticket>) TicketStorage.getInstance().getTickets();

        if (tickets.size() > 0) {
            long lastUpdate = 0;
            int validTickets = 0;

            for (Ticket ticket : tickets) {
                // The current time is taken anew for each ticket.
                if (ticket.getValidUntil() > new CalendarDate().getTimeMillis()) {
                    validTickets++;
                }
                if (ticket.getPurchasedAt() > lastUpdate) {
                    lastUpdate = ticket.getPurchasedAt();
                }
            }

            CalendarDate lastUpdated = new CalendarDate();
            lastUpdated.setTimeMillis(lastUpdate);

            String date = TravelTextFormatter.formatDate(getContext(), lastUpdated, true, 4);
            String time = TravelTextFormatter.formatTime(getContext(), lastUpdated);

            // The count picks the plural form and is also the first format argument, followed by
            // date and time.
            footer = getContext().getResources().getQuantityString(
                    R.plurals.haf_ticket_footer_text,
                    validTickets,
                    validTickets,
                    date,
                    time);
        }

        // The footer view is absent until onCreateView has run.
        if (footerText != null) {
            footerText.setText(footer);
        }
        ViewUtils.setVisibleOrGoneSimple(noTicketsText, TicketStorage.getInstance().getTickets().size() == 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_ticket_web_overview, container, false);
        ticketsRecyclerView = rootView.findViewById(R.id.beltetro_tickets_recyclerview);
        footerText = rootView.findViewById(R.id.beltetro_footer_text);
        noTicketsText = rootView.findViewById(R.id.beltetro_no_tickets_text);

        ticketsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (ticketsRecyclerView != null) {
            adapter = new TicketAdapter(requireActivity(), getViewNavigator());
            ticketsRecyclerView.setAdapter(adapter);
            // After this, any notifyDataSetChanged, such as from the delete callback or the fetch
            // receiver, refreshes the footer.
            adapter.registerAdapterDataObserver(new FooterUpdateObserver());
        }

        updateFooter();
        // Register for tickets-was-fetched broadcast:
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(fetchReceiver, new IntentFilter("TICKET_FETCH_RESULT"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so each created view holds one
        // registration.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(fetchReceiver);
    }

    public class TicketFetchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinds rows from the adapter's current list; it does not reload the list from
            // storage.
            adapter.notifyDataSetChanged();
        }
    }

    public class FooterUpdateObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            updateFooter();
        }
    }
}
