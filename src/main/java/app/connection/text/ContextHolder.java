package app.connection.text;

/**
 * Marks what a navigation item keeps to resolve its texts and icons (AppContextHolder).
 */
public interface ContextHolder {
}
