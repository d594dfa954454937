package app.ticket.web;

import android.content.Context;

import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.ticketing.web.HttpsTicketFetcher;

import java.util.Collections;
import java.util.List;

public final class TicketFetchers {
    public static List<? extends TicketFetcher> fetchers;

    /**
     * Sets up the fetchers that load web tickets (the application calls this when ticket fetching
     * is enabled): tickets given by https load URL, or already loaded as HTML.
     */
    public static void init(Context context) {
        fetchers = Collections.singletonList(new HttpsTicketFetcher());
    }
}
