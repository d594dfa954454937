/*
 * An IOException that carries another IOException as its cause.
 */
package app.display;

import java.io.IOException;

public class WrappedIoException extends IOException {
    public WrappedIoException(IOException cause) {
        super(cause);
    }
}
