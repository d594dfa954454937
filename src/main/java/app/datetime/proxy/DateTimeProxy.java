package app.datetime.proxy;

import app.datetime.DateTimeDisplay;

/**
 * Marker interface combining {@link DateTimeProvider} and {@link DateTimeDisplay}.
 */
public interface DateTimeProxy extends DateTimeProvider, DateTimeDisplay {
}
