/*
 * Downloads a ticket's HTML from its load URL, stores the body, status and HTTP code on the
 * ticket, persists it through TicketStorage and then invokes the callback. fetch does blocking
 * network I/O on the calling thread, so it must not run on Android's main thread.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.URLUtil;

import app.nav.container.NavigationProvider;
import app.coroutine.util.CoroutineUtils;
import app.ticket.web.TicketHtmlFragment;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Keep
public class HttpsTicketFetcher implements TicketFetcher {

    @Override
    public boolean canFetch(Ticket ticket) {
        // Accepts an https load URL, or any ticket already loaded as HTML whatever its URL.
        return URLUtil.isHttpsUrl(ticket.getLoadURL())
                || (ticket.getTicketObjectType() == Ticket.TicketType.HTML && ticket.getStatus() == Ticket.State.LOADED);
    }

    @Override
    public void fetch(Context context, Ticket ticket, Function0<Unit> callback) {
        // Returning here skips the callback, so a caller waiting on it is never notified for a
        // ticket this fetcher rejects.
        if (!canFetch(ticket)) {
            return;
        }

        Ticket.State status = ticket.getStatus();
        HttpURLConnection httpUrlConnection = null;
        try {
            httpUrlConnection = (HttpURLConnection) new URL(ticket.getLoadURL()).openConnection();
            int responseCode = httpUrlConnection.getResponseCode();
            // Only 200 counts as success; a 404, for example, marks the ticket FAILED while still
            // recording 404 as its HTTP status.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                try (InputStream is = httpUrlConnection.getInputStream()) {
                    while ((n = is.read(buf)) != -1) {
                        output.write(buf, 0, n);
                    }
                }
                byte[] rawBytes = output.toByteArray();
                ticket.setTicketObject(
                        CoroutineUtils.decodeBytes(rawBytes));
                ticket.setTicketObjectType(Ticket.TicketType.HTML);
                status = Ticket.State.LOADED;
            } else {
                status = Ticket.State.FAILED;
            }

            ticket.setHttpStatus(responseCode);
        } catch (Exception e) {
            // Any exception ends as FAILED, and setHttpStatus is skipped when the exception comes
            // before it.
            status = Ticket.State.FAILED;
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            // Runs in finally, so the status is written on every path and is LOADED or FAILED.
            ticket.setStatus(status);
        }

        // update only replaces a ticket whose id is already stored, so a fetched ticket that was
        // never inserted is not persisted.
        TicketStorage.getInstance().update(ticket);
        callback.invoke();
    }

    @Override
    public void showTicket(Activity activity, Ticket ticket) {
        if (activity instanceof NavigationProvider) {
            ((NavigationProvider) activity).getScreenNavigation()
                    .replaceScreen(new TicketHtmlFragment(ticket), null, 7);
        }
    }

}
