package app.base.ticketing;

/**
 * Tracker that a ticket shop connector reports its tracking to (see
 * TicketEosConnector.initTracking).
 */
public interface TrackingListener {
}
