package app.base.ticketing;

/**
 * Callback of the ticket shop connector for a read from the connector's customer storage.
 */
public interface CustomerStorageGetCallback {
}
