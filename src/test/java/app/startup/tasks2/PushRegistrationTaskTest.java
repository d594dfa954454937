package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.connection.json.PushChannelJson;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import app.rss.RssRepository;
import app.storage.StorageFactory;
import de.talnolor.notification.registration.PushRegistrationHandler;
import stubs.PushDeliveryStandIn;
import stubs.StandInServers;

/**
 * Push registration at start: the device's token came before the user agreed to push messages, so it
 * was not registered then; once the user has agreed, the start's registration task registers the device
 * at the server (a push user with a channel to the token).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegistrationTaskTest {

    private Application app;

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
    public void startRegistersTheAgreedDevice() throws Exception {
        PushRegistrationHandler registration = PushRegistrationHandler.getInstance();
        String token = PushDeliveryStandIn.issueToken(app);
        assertFalse(registration.isRegisteredOnServer(app));

        PushManager.setUserAgreement(app, true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        runAtStart(activity);

        assertTrue(registration.isRegisteredOnServer(app));
        String userId = registration.getUserId(app);
        assertFalse(userId.isEmpty());
        assertEquals(token, ((PushChannelJson) PushManager.loadChannel(userId)).getAddress());
    }

    /** A registered device whose stored channel has no language: the start updates the channel. */
    @Test
    public void startUpdatesAChannelWithoutLanguage() throws Exception {
        PushDeliveryStandIn.issueToken(app);
        PushManager.setUserAgreement(app, true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        runAtStart(activity);
        String userId = PushRegistrationHandler.getInstance().getUserId(app);
        PushChannelJson channel = (PushChannelJson) PushManager.loadChannel(userId);
        channel.json.remove("language");
        PushManager.saveChannelToStorage(userId, channel);

        runAtStart(activity);

        assertEquals("en", ((PushChannelJson) PushManager.loadChannel(userId)).getLanguage());
    }

    private static void runAtStart(AppCompatActivity activity) throws InterruptedException {
        PushRegistrationTask task = new PushRegistrationTask(null, false);
        task.activityRef = new WeakReference<>(activity);
        // The start runs its tasks off the main thread.
        Thread start = new Thread(task);
        start.start();
        start.join(10000);
    }
}
