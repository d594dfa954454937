package app.base.ticketing;

/**
 * Callback of the ticket shop connector for a save into the connector's customer storage.
 */
public interface CustomerStorageSaveCallback {
}
