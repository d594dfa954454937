package stubs;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talnolor.notification.messaging.PushMessageHandler;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Stand-in for the cloud messaging service that delivers push messages to the device (it can't be had on
 * these machines). Like that service, it hands the app a device token (to the app's own push registration,
 * PushRegistrationHandler.setRegistrationId) and delivers a message's data to the app's own
 * PushMessageHandler: given, or as the backend (the HCI stand-in) sends it for a subscription.
 */
public final class PushDeliveryStandIn {
    private static final AtomicInteger nextToken = new AtomicInteger(1);

    private PushDeliveryStandIn() {
    }

    /** Issues a new device token and hands it to the app, as the service does when a token is created. */
    public static String issueToken(Context context) {
        String token = "standin-token-" + nextToken.getAndIncrement();
        PushRegistrationHandler.getInstance().setRegistrationId(context, token);
        return token;
    }

    /**
     * The backend sends a message for the subscription (the HCI stand-in keeps it with the subscription),
     * and the service delivers it to the app.
     */
    public static void send(Context context, String subscriptionId, String text, PushMessageProcessingListener listener) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("subscrId", Integer.parseInt(subscriptionId));
        request.addProperty("text", text);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServers.HCI_PORT + "/send").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> data = new HashMap<>();
        try (InputStream in = connection.getInputStream()) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                data.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        deliver(context, data, listener);
    }

    /** Delivers a message's data to the app, as the service does when a message arrives. */
    public static void deliver(Context context, Map<String, String> data, PushMessageProcessingListener listener) {
        new PushMessageHandler(context, listener).onMessage(data);
    }
}
