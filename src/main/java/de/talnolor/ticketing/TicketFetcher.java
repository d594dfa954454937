package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Interface for components that load and display tickets.
 */
public interface TicketFetcher {

    /**
     * Returns true if the fetcher is capable of processing a ticket.
     * For example this method could check the ticket's load url to
     * return true if the ticket is from one of the sources this
     * TicketFetcher is capable of processing.
     */
    boolean canFetch(Ticket ticket);

    /**
     * A TicketFetcher needs to set the appropriate information on this ticket.
     *
     * @param callback A callback that shall be called after the ticket was fetched (with error or
     *                 success).
     */
    void fetch(Context context, Ticket ticket, Function0<Unit> callback);

    /**
     * The TicketFetcher is expected to display the ticket.
     */
    void showTicket(Activity activity, Ticket ticket);
}
