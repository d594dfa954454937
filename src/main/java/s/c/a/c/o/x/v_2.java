/*
 * Wraps an output stream so that every close, flush and write goes to the inner stream, and any
 * IOException it throws passes through a before being rethrown. Field g is set from outside by
 * w_2. Once it is set, those errors become channel-closed errors carrying its a and b values.
 */
package s.c.a.c.o.x;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nullable;

public final class v_2 extends OutputStream {
    public final OutputStream f;
    /**
     * Volatile so that a value stored by w_2 on another thread is seen by the thread doing the
     * writes.
     */
    @Nullable
    public volatile k g;

    public v_2(OutputStream outputStream) {
        this.f = outputStream;
    }

    // Once the channel has been closed, the error is replaced by one carrying the close details.
    public final IOException a(IOException e) {
        // Read once into a local so that a and b both come from the same object even if g changes
        // in the meantime.
        k channelCloseInfo = this.g;
        if (channelCloseInfo != null) {
            Log.isLoggable("ChannelOutputStream", 2);
            return new s.c.a.c.o.g("Channel closed unexpectedly before stream was finished", channelCloseInfo.a, channelCloseInfo.b);
        }
        return e;
    }

    @Override
    public final void close() throws IOException {
        try {
            this.f.close();
        } catch (IOException e) {
            throw a(e);
        }
    }

    @Override
    public final void flush() throws IOException {
        try {
            this.f.flush();
        } catch (IOException e) {
            throw a(e);
        }
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        try {
            this.f.write(buffer);
        } catch (IOException e) {
            throw a(e);
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            this.f.write(buffer, offset, length);
        } catch (IOException e) {
            throw a(e);
        }
    }

    @Override
    public final void write(int value) throws IOException {
        try {
            this.f.write(value);
        } catch (IOException e) {
            throw a(e);
        }
    }
}
