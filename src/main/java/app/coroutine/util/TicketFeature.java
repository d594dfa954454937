package app.coroutine.util;

/**
 * A receiver of external products that a ticket shop connector takes (see
 * TicketEosConnector.addExternalProductReceiver).
 */
public interface TicketFeature {
}
