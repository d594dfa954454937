package app.base.ticketing;

/**
 * Callback of the ticket shop connector for an access token requested with TicketEosConnector.requestAccessToken.
 */
public interface AccessTokenCallback {
}
