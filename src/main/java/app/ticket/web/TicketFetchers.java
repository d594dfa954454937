package app.ticket.web;

import de.talnolor.ticketing.TicketFetcher;

import java.util.List;

public final class TicketFetchers {
    public static List<? extends TicketFetcher> fetchers;
}
