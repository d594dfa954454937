package app.connection.text;

/**
 * Marks what a location item keeps to resolve its texts (ContextProvider).
 */
public interface ContextAware {
}
