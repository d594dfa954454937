package app.main.utils;

import app.kernel.RequestStatus;

/**
 * Statuses made on the device (not sent by the server), for failures such as exceptions.
 */
public final class StatusFactory {

    private StatusFactory() {
    }

    /** A status with the given code and message; the exception is kept as its detail. */
    public static RequestStatus createLocalStatus(Throwable exception, String message, RequestStatus.ErrorCode code) {
        return new RequestStatus(code, message, String.valueOf(exception));
    }

    /** The message as shown to the user: an empty text when there is none. */
    public static String toDisplayMessage(String message) {
        return message != null ? message : "";
    }
}
