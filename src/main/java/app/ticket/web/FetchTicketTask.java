/*
 * Kotlin no-argument function object that, when invoked, asks one fetcher to load a ticket, passes
 * the callback for the fetcher to use, and returns Unit. BelteTroBridge hands it to
 * CoroutineUtils.runAsync.
 */
package app.ticket.web;

import android.content.Context;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FetchTicketTask extends Lambda implements Function0 {
    public final TicketFetcher fetcher;
    public final Context context;
    public final Ticket ticket;
    public final Function0 callback;

    @Override
    public Object invoke() {
        this.fetcher.fetch(this.context, this.ticket, this.callback);
        return Unit.INSTANCE;
    }

    public FetchTicketTask(TicketFetcher fetcher, Context context, Ticket ticket, Function0 callback) {
        // Arity 0 matches Function0.
        super(0);
        this.fetcher = fetcher;
        this.context = context;
        this.ticket = ticket;
        this.callback = callback;
    }
}
