package app.connection.text;

/**
 * Marks what a stops item keeps to format its stop times (StopHelperHolder).
 */
public interface HelperHolder {
}
