package app.wear;

import android.content.Context;
import android.util.Log;

import app.navigation.NetworkException;
import app.net.PushManager;

import de.talnolor.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.android.gms.wearable.ChannelClient;

/**
 * Callback that reads a request line from a channel's input stream and writes
 * the response back to the smartwatch through the same channel.
 */
public class ChannelOpenCallback implements WearClient.Callback<InputStream> {
    public final Context context;
    public final WearClient wearClient;
    public final ChannelClient.Channel channel;

    /**
     * Creates a channel open callback that answers the request read from the channel
     * through the channel's output stream.
     *
     * @param context the context used to process the request
     * @param wearClient the client used to open the output stream
     * @param channel the channel to read the request from and to answer on
     */
    public ChannelOpenCallback(Context context, WearClient wearClient, ChannelClient.Channel channel) {
        this.context = context;
        this.wearClient = wearClient;
        this.channel = channel;
    }

    @Override
    public void onResult(InputStream inputStream) {
        BufferedReader reader = null;

        try {
            // No charset is given, so the platform default charset decodes the request.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String extras = reader.readLine();
            try {
                // A new session is created for every request.
                byte[] responsePayload = PushManager.createSession(context).downloadByteArray(extras, null);

                // The response is written later, once the output stream opens; the input stream is
                // already closed by then.
                wearClient.openOutputStream(this.channel, new WriteBytesCallback(this, responsePayload));
            } catch (NetworkException e) {
                e.printStackTrace();
                // Close the channel so the smartwatch is not left waiting for a response.
                wearClient.channelClient.close(this.channel);
            }
        } catch (IOException exception) {
            // Read failures are logged only in debug builds, under the tag "TEMP".
            if (AppUtils.DEBUG) {
                String tmp = "Could not read message from smartwatch to given node.\n" +
                        "Node ID: " + this.channel.getNodeId() + "\n" +
                        "Path: " + this.channel.getPath() + "\n" +
                        "Error message: " + exception.getMessage() + "\n" +
                        "Error cause: " + exception.getCause();
                Log.w("TEMP", tmp);
            }
        } finally {
            try {
                // If closing the input stream throws, the reader is not closed.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException bufferr) {
                if (AppUtils.DEBUG) {
                    String tmp = "onChannelOpened: onResult: Could not close buffered reader.\n" +
                            "Node ID: " + this.channel.getNodeId() + "\n" +
                            "Path: " + this.channel.getPath() + "\n" +
                            "Error message: " + bufferr.getMessage() + "\n" +
                            "Error cause: " + bufferr.getCause();
                }
            }
        }

    }

    @Override
    public void onError(int code) {
        // Failures to open the input stream are ignored
    }
}
