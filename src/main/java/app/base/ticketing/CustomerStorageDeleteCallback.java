package app.base.ticketing;

/**
 * Callback of the ticket shop connector for a delete from the connector's customer storage.
 */
public interface CustomerStorageDeleteCallback {
}
