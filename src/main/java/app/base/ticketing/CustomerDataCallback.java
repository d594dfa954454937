package app.base.ticketing;

/**
 * Callback of the ticket shop connector for the customer data requested with TicketEosConnector.getCustomerData.
 */
public interface CustomerDataCallback {
}
