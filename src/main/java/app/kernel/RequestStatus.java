/*
 * Holds a request's outcome as an error code plus an optional message and detail text. All fields
 * are final, so a status cannot change once built. Callers test it through hasError or isError,
 * which always agree.
 */
package app.kernel;

/**
 * Outcome of a request: an error code (NONE when it went well) and the server's or the
 * exception's message, if any.
 */
public class RequestStatus {

    /**
     * NONE is the only code that counts as success; every other value, CANCELLED included, makes
     * hasError return true.
     */
    public enum ErrorCode {
        NONE,
        UNKNOWN,
        CANCELLED,
        DEVICE_OFFLINE,
        NO_RESPONSE,
        RESPONSE_EMPTY,
        RESULT_INVALID,
        REQUEST_INVALID,
        REQUEST_INCOMPLETE,
        REQUEST_UNSUPPORTED,
        REQUEST_SEARCHMODE_IMPOSSIBLE,
        LOCATIONS_TOO_CLOSE,
        ONLINE_MATCH_FAILED,
        P2W_FAILED,
        HTTP_ERROR,
        SERVER_ERROR,
        SERVER_CONNECTION_ERROR,
        UPDATE_REQUIRED,
        AUTHENTIFICTAION,
        INVALID_CAPTCHA_TOKEN,
        INTERNAL_STORAGE_ERROR,
        FILE_ERROR,
        PLANRT_TOO_OLD,
        CGI_FAIL,
        CGI_MEMORY,
        CGI_VERSION,
        CGI_COMMUNICATION,
        HAMM,
        HAMM_LOAD,
        GRAPH,
        SUB_GRAPH,
        VIEW,
        SOT_EARLY,
        SOT_LATE,
        SOT_BEFORE_START,
        SOT_AFTER_ARRIVAL,
        SOT_TRAIN_CANCELLED,
        SOT_RECONSTRUCTION_FAILED,
        H_9240
    }

    public final ErrorCode state;
    public final String message;
    public final CharSequence detail;

    /**
     * Leaves the detail text null.
     */
    public RequestStatus(ErrorCode state, String message) {
        this(state, message, null);
    }

    /** A failure whose cause is not known, with its message. */
    public RequestStatus(String message) {
        // Records the failure under the code UNKNOWN.
        this(ErrorCode.UNKNOWN, message);
    }

    public RequestStatus(ErrorCode state, String message, CharSequence detail) {
        this.state = state;
        this.message = message;
        this.detail = detail;
    }

    public ErrorCode getState() {
        return state;
    }

    /**
     * The result is true for every code except NONE, so a cancelled request also reports an error.
     */
    public boolean hasError() {
        return state != ErrorCode.NONE;
    }

    public boolean isError() {
        return hasError();
    }
}
