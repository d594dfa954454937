package de.talnolor.notification.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import app.rss.RssRepository;
import app.storage.StorageFactory;
import stubs.PushDeliveryStandIn;
import stubs.StandInServers;

/**
 * Receiving a push message: the delivery service hands the message to the app's PushMessageHandler, which
 * posts a notification with the message's title and text that opens the message in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageReceiveTest {

    private Application app;
    /**
     * This is volatile so that a write from the listener is seen by the polling loop, even when
     * the listener runs on another thread.
     */
    private volatile String outcome;

    @Before
    public void setUp() {
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        RssRepository.init(app);
        AboRepository.init(app);
    }

    @Test
    public void receivedMessageIsShownAsNotification() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Connection alert");
        data.put("message", "Your train to University leaves 5 minutes late");
        data.put("type", "0");
        data.put("sid", "17");
        PushDeliveryStandIn.deliver(app, data, new PushMessageProcessingListener() {
            @Override
            public void onSuccess() {
                outcome = "ok";
            }

            @Override
            public void onError() {
                outcome = "error";
            }
        });
        // The loop waits at most 100 × 50 ms, about 5 s. If no callback came, outcome stays null
        // and the assertion below fails instead of the test hanging.
        for (int i = 0; i < 100 && outcome == null; i++) {
            Thread.sleep(50);
        }

        assertEquals("ok", outcome);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup expects the handler to post under the String hashCode of the message's sid
        // "17". NotificationManager replaces a notification posted again under the same id.
        Notification shown = Shadows.shadowOf(manager).getNotification("17".hashCode());
        assertNotNull(shown);
        assertEquals("Connection alert", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your train to University leaves 5 minutes late", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shown.actions.length > 0);
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES",
                Shadows.shadowOf(shown.contentIntent).getSavedIntent().getAction());
    }
}
