package app.auth.exception;

/**
 * The sign-in service could not be asked: it was not reachable or gave no usable answer.
 */
public class AuthException extends Exception {

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
