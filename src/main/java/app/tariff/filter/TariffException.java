/*
 * Unchecked exception for tariff filter errors, carrying a message and, optionally, the cause it
 * wraps.
 */
package app.tariff.filter;

public class TariffException extends RuntimeException {
    public TariffException(String message) {
        super(message);
    }

    public TariffException(String message, Throwable cause) {
        super(message, cause);
    }
}
