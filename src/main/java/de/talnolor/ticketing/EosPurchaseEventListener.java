package de.talnolor.ticketing;

/**
 * Listener a ticket shop connector takes for its purchase events (see
 * TicketEosConnector.addPurchaseEventListener).
 */
public interface EosPurchaseEventListener {
}
