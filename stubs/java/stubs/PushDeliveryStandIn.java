package stubs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import de.talnolor.notification.messaging.PushMessageHandler;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Stand-in for the cloud messaging service that delivers push messages to the device (it can't be had on
 * these machines). Like that service, it hands the app a device token (to the app's own push registration,
 * PushRegistrationHandler.setRegistrationId) and delivers a message's data to the app's own
 * PushMessageHandler.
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

    /** Delivers a message's data to the app, as the service does when a message arrives. */
    public static void deliver(Context context, Map<String, String> data, PushMessageProcessingListener listener) {
        new PushMessageHandler(context, listener).onMessage(data);
    }
}
