package app.connection.selection;

/**
 * Told the key of an item the user picked.
 */
public interface ItemSelectionHandler {
    void onItemSelected(String key);
}
