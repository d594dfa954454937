package de.talnolor.ticketing;

/**
 * Told by the ticket shop connector when its user logs in or out (see
 * TicketEosConnector.addLoginEventListener).
 */
public interface EosLoginEventListener {

    void onUserLoggedIn();

    void onUserLoggedOut();
}
