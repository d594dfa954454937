/*
 * Feeds the ticket list from ticket storage into a RecyclerView, sorted newest purchase first, and
 * binds each ticket's price, name, validity window and load status into a ticket view. Each row's
 * holder handles taps: loading tickets ignore them, failed ones open an error web page, and others
 * are re-read from storage and shown by the first fetcher that accepts them. A long press opens a
 * popup menu whose listener, through a confirm dialog and DeleteTicketCallback, can remove the
 * ticket, replace the list and notify observers.
 */
package app.beltetro.overview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.ticket.web.TicketFetchers;
import app.ticket.web.WebTicketFragment;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

import de.talnolor.common.R;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.ticketing.web.TicketStorage;
import de.talnolor.ticketing.web.ui.BelteTroTicketView;

import java.util.Collections;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final ViewNavigator navigator;
    /**
     * Replaced as a whole after a deletion; getItemCount and binding read it directly.
     */
    public List<Ticket> tickets;

    public TicketAdapter(Activity activity, ViewNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
        tickets = TicketStorage.getInstance().getTickets();
        Collections.sort(tickets, new TicketPurchaseComparator(this));
    }

    /**
     * Builds the localized valid-from or valid-until text from a date part and a time part; a time
     * of 0 gives empty text, so an unset bound shows nothing.
     */
    public final String formatValidity(long time, boolean isValidFrom) {
        if (time == 0L) {
            return "";
        }

        // The raw millis go straight into the date.
        CalendarDate calendarTime = new CalendarDate();
        calendarTime.setTimeMillis(time);

        return activity.getString(
                isValidFrom ? R.string.haf_ticket_valid_from : R.string.haf_ticket_valid_until,
                TravelTextFormatter.formatDate(activity, calendarTime, true, 4),
                TravelTextFormatter.formatTime(activity, calendarTime)
        );
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        /**
         * Lets the menu listener and the delete callback reach the list, the activity and change
         * notification.
         */
        public final TicketAdapter adapter = TicketAdapter.this;
        public BelteTroTicketView ticketView;

        public TicketViewHolder(BelteTroTicketView itemView) {
            super(itemView);

            ticketView = itemView;
            ticketView.setOnLongClickListener(this);
            ticketView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position, so the ticket matches the row even after
            // the list changed.
            final Ticket ticket = tickets.get(getAdapterPosition());
            if (ticket.getStatus().equals(Ticket.State.LOADING)) {
                return;
            } else if (ticket.getStatus().equals(Ticket.State.FAILED)) {
                String httpStatusCode = String.valueOf(ticket.getHttpStatus());
                String placeholder = TalnolorConfig.instance.store.getString("TICKETING_WEB_ERROR_STATUS", null);
                // With a configured placeholder, it is replaced in the error URL by the HTTP
                // status: for placeholder STATUS and status 503, an error URL ending in
                // code=STATUS becomes one ending in code=503. Without one, the error URL is used
                // as is.
                String errorUrl = placeholder != null ? ticket.getErrorURL().replace(placeholder, httpStatusCode) : ticket.getErrorURL();

                navigator.replaceScreen(new WebTicketFragment(errorUrl, "", "", null, false), null, 7);
                return;
            }

            // Re-read the ticket from storage and show it with the first fetcher that can handle it
            Ticket ticketReloaded = TicketStorage.getInstance().findTicketById(ticket.getId());
            if (ticketReloaded != null) {
                // Stays null when no fetcher accepts the ticket; then the tap does nothing, as it
                // also does when the ticket is no longer in storage.
                TicketFetcher fetcher = null;
                for (TicketFetcher candidate : (List<TicketFetcher>) TicketFetchers.fetchers) {
                    if (candidate.canFetch(ticketReloaded)) {
                        fetcher = candidate;
                        break;
                    }
                }
                if (fetcher != null) {
                    fetcher.showTicket(activity, ticketReloaded);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Show the context menu of the ticket
            PopupMenu popupMenu = new PopupMenu(activity, ticketView);
            popupMenu.getMenuInflater().inflate(de.talnolor.android.R.menu.haf_beltetro_overview_item_menu, popupMenu.getMenu());

            // An empty menu is not shown, but the long press is still consumed.
            if (popupMenu.getMenu().hasVisibleItems()) {
                popupMenu.setOnMenuItemClickListener(new TicketMenuClickListener(this));
                popupMenu.show();
            }

            // Returning true consumes the long press, so the click handler does not also fire.
            return true;
        }
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row gets the same view type, so viewType is ignored.
        BelteTroTicketView v = new BelteTroTicketView(activity);
        TicketViewHolder viewHolder = new TicketViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TicketViewHolder vh = (TicketViewHolder) viewHolder;
        // With no tickets the holder is left unbound.
        if (tickets == null || tickets.size() <= 0) {
            return;
        }
        Ticket ticket = tickets.get(i);

        vh.ticketView.setTextTicketPrice(ticket.getPrice());
        vh.ticketView.setTextTicketTitle(ticket.getName());
        vh.ticketView.setTextTicketValidityBegin(formatValidity(ticket.getValidFrom(), true));
        vh.ticketView.setTextTicketValidityEnd(formatValidity(ticket.getValidUntil(), false));

        String statusString = "";
        // Stays 0 for the loading case and for any status outside the switch, which also keeps an
        // empty status text.
        int drawableId = 0;

        // status ordinals: 0 loading, 1 valid, 2 failed
        switch (ticket.getStatus().ordinal()) {
            case 1:
                statusString = activity.getString(R.string.haf_ticket_valid);
                drawableId = de.talnolor.android.R.drawable.haf_ic_ticket_valid;
                vh.ticketView.setLoading(false);
                vh.ticketView.setError(false);
                break;
            case 2:
                statusString = activity.getString(R.string.haf_ticket_reload);
                drawableId = de.talnolor.android.R.drawable.haf_ic_ticket_reload;
                vh.ticketView.setLoading(false);
                vh.ticketView.setError(true);
                break;
            case 0:
                statusString = activity.getString(R.string.haf_ticket_loading);
                vh.ticketView.setLoading(true);
                vh.ticketView.setError(false);
                break;
        }

        vh.ticketView.setImageTicketStatus(drawableId);
        vh.ticketView.setTextTicketStatus(statusString);

    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }


}
