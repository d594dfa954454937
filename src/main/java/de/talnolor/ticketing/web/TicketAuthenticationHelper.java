package de.talnolor.ticketing.web;

import android.app.Activity;

import app.ticket.web.WebTicketFragment;

/**
 * Base class for helpers that request the authentication for web tickets.
 */
public abstract class TicketAuthenticationHelper extends TicketLifecycleObserver {

    public TicketAuthenticationHelper(Activity context, WebTicketFragment screen) {
        super(context, screen);
    }

    /**
     * Implementations stop delivering results to the screen until the next requestAuthentication.
     */
    public abstract void suppressCallback();

    public abstract void requestAuthentication(String provider, boolean interactive);

}
