/*
 * An IOException that carries another IOException as its cause.
 */
package app.display;

import java.io.IOException;

public class WrappedIOException extends IOException {

    public WrappedIOException(IOException origin) {
        super(origin);
    }
}
