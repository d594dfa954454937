package app.logging;

/**
 * Holds the request logger that the application sets up at start (TalnolorApplication); the debug
 * log screens read it from here.
 */
public final class RequestLoggerHolder {

    public static AbstractRequestLogger instance;

    private RequestLoggerHolder() {
    }

    public static void init(AbstractRequestLogger logger) {
        instance = logger;
    }
}
