/*
 * Receives the output stream that ChannelOpenCallback asks WearClient to open on its channel. It
 * writes the downloaded response bytes and then closes the stream. The owning ChannelOpenCallback
 * supplies the channel whose node ID and path go into the debug text.
 */
package app.wear;

import android.util.Log;

import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.OutputStream;

public class WriteBytesCallback implements WearClient.Callback<OutputStream> {

    public final ChannelOpenCallback owner;
    public final byte[] payload;

    public WriteBytesCallback(ChannelOpenCallback owner, byte[] payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onResult(OutputStream outputStream) {
        try {
            // The whole payload goes out in a single write call, with no length prefix or framing
            // around it.
            outputStream.write(payload);
        } catch (IOException ioexception) {
            Log.e("WriteBytesCallback", "writeDataToChannel: onResult: could not write payload to channel", ioexception);
            if (AppUtils.DEBUG) {
                String tmp = "writeDataToChannel: onResult: ioexception \n " + "Could not send message from smartwatch to given node.\n" + "Node ID: " + owner.channel.getNodeId() + "\n" + "Path: " + owner.channel.getPath() + "\n" + "Error message: " + ioexception.getMessage() + "\n" + "Error cause: " + ioexception.getCause();
            }
        } finally {
            // The stream is closed whether or not the write succeeded, so it is not left open
            // after a failed write.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioexception1) {
                if (AppUtils.DEBUG) {
                    String tmp = "writeDataToChannel: onResult: ioexception \n " + "Could not close Output Stream from smartwatch to given node.\n" + "Node ID: " + owner.channel.getNodeId() + "\n" + "Path: " + owner.channel.getPath() + "\n" + "Error message: " + ioexception1.getMessage() + "\n" + "Error cause: " + ioexception1.getCause();
                }
            }
        }
    }

    /**
     * If the output stream cannot be opened, nothing is written and the channel is not closed
     * here.
     */
    @Override
    public void onError(int code) {
        // Failures to open the output stream are ignored
    }
}
