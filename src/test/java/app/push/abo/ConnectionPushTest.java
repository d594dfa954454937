package app.push.abo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import app.concurrency.LockUtils;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.data.push.Subscription;
import app.display.TravelTextFormatter;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.PushHistoryViewModel;
import app.notification.viewmodel.SubscriptionListViewModel;
import app.push.abo2.AboRepository;
import app.push.abo2.ChannelUnsubscribeAction;
import app.push.abo2.AboWithEvents;
import app.push.alert.AlertManager;
import app.push.notification.AlertNotificationReceiver;
import app.push.subscriptions.ReminderItem;
import app.rss.RssRepository;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Location;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.notification.service.PushNotificationService;
import stubs.PushDeliveryStandIn;
import stubs.StandInServers;

/**
 * Push for a connection found by the trip search. Connection alert: subscribed as the details screen does
 * it (PushManager.createConnectionAbo, then the subscription task), listed in the push center's
 * subscription list, its weekdays edited (AboEditViewModel), deleted; a message the backend sends for it
 * is listed with it in the push center's message list; the subscription sync brings the
 * server's subscriptions back into the push database. Commuter alert: subscribed, then paused today from
 * its message. Reminder: saved as the reminder screen does it; its alarm shows the reminder's
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionPushTest {

    private Application app;
    /**
     * Search parameters from the latest findConnection call; the create methods take them together
     * with the found connection.
     */
    private ConnectionRequestParams params;
    /**
     * Result list written by the search listener on whatever thread it reports from; it stays null
     * until the search answers.
     */
    private ConnectionList found;
    /**
     * Last asynchronous result: "ok" or "error: ..." from Callback, "shown" or "not shown" from
     * MessageListener, or "search failed ..." from the search. It is volatile because worker
     * threads write it while the test thread polls it. Any non-null value ends every wait loop, so
     * it is reset to null before each later wait.
     */
    private volatile String outcome;

    @Before
    public void setUp() {
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        // PushManager reads storage through this static field, so it is assigned before any
        // PushManager call in setUp or the tests.
        PushManager.appContext = new StorageFactory(app);
        RssRepository.init(app);
        AboRepository.init(app);
        // The user agreed to push messages, and the device got its token.
        PushManager.setUserAgreement(app, true);
        PushDeliveryStandIn.issueToken(app);
    }

    @After
    public void tearDown() throws Exception {
        // The push database stays open across the tests of this class.
        inBackground(() -> {
            // The repository is a singleton that outlives each test instance. Clearing it keeps
            // one test's subscriptions out of the next test's lists and counts, such as the single
            // listed alert checked in subscribedConnectionIsListedInPushCenter.
            AboRepository.getInstance().clear();
            return null;
        });
    }

    @Test
    public void subscribedConnectionIsCreatedAtServerAndStored() throws Exception {
        ConnectionPushAbo abo = subscribeFoundConnection();

        assertEquals("ok", outcome);
        // The id must be non-empty after subscribing; both checks below look the subscription up
        // by it.
        assertTrue(abo.getId().length() > 0);
        assertTrue(inBackground(() -> AboRepository.getInstance().getAboById(abo.getId()) != null));
        // Lists the ids the server holds for a fresh session and expects the new id among them.
        assertTrue(inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app))).contains(abo.getId()));
    }

    @Test
    public void deletedSubscriptionIsGoneAtServerAndLocally() throws Exception {
        ConnectionPushAbo abo = subscribeFoundConnection();
        assertEquals("ok", outcome);

        // Cleared so that the loop below waits for the delete's own callback and not for the
        // earlier "ok" from subscribing.
        outcome = null;
        // deleteAbo reports through Callback; the loop waits at most 200 × 50 ms = 10 s.
        new PushAboSync(app, PushManager.createSession(app)).deleteAbo(abo.getId(), new Callback());
        for (int i = 0; i < 200 && outcome == null; i++) {
            Thread.sleep(50);
        }

        assertEquals("ok", outcome);
        assertFalse(inBackground(() -> AboRepository.getInstance().existsById(abo.getId())));
        assertFalse(inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app))).contains(abo.getId()));
    }

    @Test
    public void channelsPickedForOneAlertAreNotSavedWithTheNext() throws Exception {
        // Two of the user's devices get alerts: their delivery channels are stored
        inBackground(() -> {
            PushManager.replaceChannels(app, java.util.Arrays.asList(channel("c1", "Phone"), channel("c2", "Tablet")));
            return null;
        });
        try {
            // Each alert is made from a fresh search, and each search replaces params.
            ConnectionPushAbo onPhone = PushManager.createConnectionAbo(app, findConnection(), params, true);
            onPhone.setSubscribedChannelIds(Collections.singletonList("c1"));
            ConnectionPushAbo onNone = PushManager.createConnectionAbo(app, findConnection(), params, true);
            onNone.setSubscribedChannelIds(Collections.emptyList());
            // One editor opens the alert on the phone, then the alert on no device
            AboEditViewModel editor = new AboEditViewModel(app);
            // Loading the second alert into the same editor must drop the first alert's "c1", so
            // that buildAbo returns an empty channel list.
            editor.loadAbo(onPhone, false);
            editor.loadAbo(onNone, false);

            assertEquals(Collections.emptyList(), editor.buildAbo().getSubscribedChannelIds());
        } finally {
            // Reset in finally, so the two stored devices do not reach later tests even when the
            // assertion fails.
            inBackground(() -> {
                PushManager.replaceChannels(app, Collections.emptyList());
                return null;
            });
        }
    }

    @Test
    public void deletedChannelIsRemovedFromTheAlertsOnIt() throws Exception {
        ConnectionPushAbo abo = PushManager.createConnectionAbo(app, findConnection(), params, true);
        // Three channels, so that removing one leaves a list whose order can still be checked.
        abo.setSubscribedChannelIds(new ArrayList<>(java.util.Arrays.asList("c1", "c2", "c3")));
        subscribe(abo);
        assertEquals("ok", outcome);

        // as the push center does after the server deleted the channel
        AboRepository repository = AboRepository.getInstance();
        inBackground(() -> {
            // The action runs on a worker thread while LockUtils.runLocking holds the repository's
            // lock.
            LockUtils.runLocking(repository.lock, new ChannelUnsubscribeAction(repository, "c1"));
            return null;
        });

        // Only "c1" goes; "c2" and "c3" stay in the stored alert in their order.
        assertEquals(java.util.Arrays.asList("c2", "c3"), inBackground(() -> repository.getAboById(abo.getId())).getSubscribedChannelIds());
    }

    /**
     * Builds a PushChannel by parsing a JSON object with the given id and name. Its address is
     * "sender-" plus the id; for example, channel("c1", "Phone") gets "sender-c1".
     */
    private static app.data.push.PushChannel channel(String id, String name) {
        return new app.connection.json.PushChannelJson(com.google.gson.JsonParser.parseString("{\"id\":\"" + id + "\",\"name\":\""
                + name + "\",\"address\":\"sender-" + id + "\",\"active\":\"true\",\"type\":\"ANDROID\",\"language\":\"en\",\"subscription_types\":[],\"options\":[]}").getAsJsonObject());
    }

    @Test
    public void editedWeekdaysAreSavedAtServerAndLocally() throws Exception {
        ConnectionPushAbo subscribed = subscribeFoundConnection();
        assertEquals("ok", outcome);
        AboEditViewModel editor = new AboEditViewModel(app);
        editor.loadAbo(subscribed, false);
        // Day indexes 0 to 4 are switched on and 5 and 6 off, which gives the workdays array
        // checked below.
        for (int day = 0; day < 7; day++) {
            editor.getWeekdaySelection().get(day).setValue(day < 5);
        }

        outcome = null;
        Subscription edited = editor.buildAbo();
        // The same task that subscribe() uses sends the edited subscription; the test expects the
        // change both at the server and in the push database.
        new DeleteAboTask(app, PushManager.createSession(app)).start(edited, new Callback());
        for (int i = 0; i < 200 && outcome == null; i++) {
            Thread.sleep(50);
        }

        assertEquals("ok", outcome);
        boolean[] workdays = {true, true, true, true, true, false, false};
        assertArrayEquals(workdays, inBackground(() -> AboRepository.getInstance().getAboById(subscribed.getId())).getSelectedWeekdays());
        String userId = PushRegistrationHandler.getInstance().getUserId(app);
        // Fetches only this id for the registered user, so get(0) is its only entry.
        Subscription atServer = inBackground(() -> PushManager.fetchSubscriptions(app, userId, Collections.singletonList(subscribed.getId()))).subscriptions.get(0);
        assertArrayEquals(workdays, atServer.getSelectedWeekdays());
    }

    @Test
    public void subscribedConnectionIsListedInPushCenter() throws Exception {
        ConnectionPushAbo abo = subscribeFoundConnection();
        assertEquals("ok", outcome);

        SubscriptionListViewModel subscriptionList = new SubscriptionListViewModel(app);
        List<List<AboWithEvents>> listed = new ArrayList<>();
        subscriptionList.connectionAbos.observeForever(listed::add);
        // LiveData delivers on the main looper, so the loop idles it until the first value arrives
        // or 5 s pass.
        for (int i = 0; i < 100 && listed.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one alert is listed, because tearDown emptied the database after earlier tests.
        assertEquals(1, listed.get(0).size());
        assertEquals(abo.getId(), listed.get(0).get(0).getAbo().getId());
    }

    @Test
    public void messageSentForSubscriptionIsListedInPushCenter() throws Exception {
        ConnectionPushAbo abo = subscribeFoundConnection();
        assertEquals("ok", outcome);

        outcome = null;
        PushDeliveryStandIn.send(app, abo.getId(), "Your train to University leaves 5 minutes late", new MessageListener());
        for (int i = 0; i < 200 && outcome == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("shown", outcome);
        PushHistoryViewModel history = new PushHistoryViewModel(app);
        List<List<AboWithEvents>> listed = new ArrayList<>();
        history.historyItems.observeForever(listed::add);
        for (int i = 0; i < 100 && listed.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The last emitted list is read, since the history may publish more than once. Its first
        // group holds the subscription with its messages.
        AboWithEvents messages = listed.get(listed.size() - 1).get(0);
        assertEquals(abo.getId(), messages.getAbo().getId());
        assertEquals("Your train to University leaves 5 minutes late", messages.getEvents().get(0).getMessage());
    }

    @Test
    public void syncRestoresSubscriptionsFromServer() throws Exception {
        ConnectionPushAbo abo = subscribeFoundConnection();
        assertEquals("ok", outcome);
        inBackground(() -> {
            AboRepository.getInstance().clear();
            return null;
        });
        // Confirms the local copy is gone, so only the sync can bring the subscription back.
        assertFalse(inBackground(() -> AboRepository.getInstance().hasAbos()));

        outcome = null;
        new PushAboSync(app, PushManager.createSession(app)).syncAbosAsync(new Callback(), false);
        for (int i = 0; i < 200 && outcome == null; i++) {
            Thread.sleep(50);
        }

        assertEquals("ok", outcome);
        assertNotNull(inBackground(() -> AboRepository.getInstance().getAboById(abo.getId())));
    }

    @Test
    public void commuterAlertIsPausedTodayFromItsMessage() throws Exception {
        IntervalPushAbo abo = PushManager.createIntervalAbo(app, findConnection(), params, true, null);
        // No reset is needed here, because outcome starts null on this test's own instance and the
        // search succeeded.
        new DeleteAboTask(app, PushManager.createSession(app)).start(abo, new Callback());
        for (int i = 0; i < 200 && outcome == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("ok", outcome);

        Map<String, String> message = new HashMap<>();
        message.put("type", "3");
        message.put("sid", abo.getId());
        message.put("message", "Your commuter connection leaves 5 minutes late");
        PushDeliveryStandIn.deliver(app, message, new MessageListener());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the hashCode of the subscription id.
        Notification shown = Shadows.shadowOf(notifications).getNotification(abo.getId().hashCode());
        // The notification's second action carries the pause-today intent; its saved intent is
        // replayed below.
        Intent pauseToday = Shadows.shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        // Builds the service and calls onHandleIntent directly on the test thread.
        Robolectric.buildIntentService(PushNotificationService.class, pauseToday).create().get().onHandleIntent(pauseToday);
        CalendarDate pausedUntil = null;
        // The pause is stored asynchronously, so the stored pause limit is polled until it is set
        // or 10 s pass.
        for (int i = 0; i < 200 && pausedUntil == null; i++) {
            Thread.sleep(50);
            pausedUntil = inBackground(() -> AboRepository.getInstance().getAboById(abo.getId()).getPauseLimit());
        }

        assertNotNull(pausedUntil);
        // Pausing also takes the notification away.
        assertNull(Shadows.shadowOf(notifications).getNotification(abo.getId().hashCode()));
    }

    @Test
    public void reminderAlarmShowsNotification() throws Exception {
        Connection connection = findConnection();
        AboRequestData reminder = AboRequestData.create(app, connection, params, 3);
        AlertManager.getInstance(app).saveAlert(reminder, true, true, false);

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Robolectric only records alarms, so the earliest one is taken and its PendingIntent's
        // saved intent is handed to the receiver by hand.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertNotNull(first);
        Intent fired = Shadows.shadowOf(first.operation).getSavedIntent();
        new AlertNotificationReceiver().onReceive(app, fired);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Time to leave reminder", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text starts with the origin's name as set in findConnection.
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).startsWith("Central Station at "));
        // The alert is still saved after its alarm has fired.
        assertTrue(AlertManager.getInstance(app).hasAlert(connection));
    }

    @Test
    public void reminderRowShowsWhenTheConnectionDeparts() throws Exception {
        Connection connection = findConnection();
        AboRequestData reminder = AboRequestData.create(app, connection, params, 3);

        // The push center's reminder row: "<date>, <time>, ..." with the time the connection leaves its first stop
        String departs = TravelTextFormatter.formatTime(app, new CalendarDate(0, connection.getDepartureStop().getDepartureTime()));
        String summary = new ReminderItem(app, reminder).getSummary();
        assertTrue(summary, summary.contains(", " + departs));
    }

    private Connection findConnection() throws Exception {
        Location from = new Location("Central Station", 1, 13405000, 52520000);
        Location to = new Location("University", 4, 13421100, 52512400);
        // Searches tomorrow, that is today's epoch day plus one; for example, epoch day 19000
        // gives day 19001.
        params = new ConnectionRequestParams(from, to, new CalendarDate((int) LocalDate.now().toEpochDay() + 1, 800));
        BaseSearchService service = AboDatabase.createTimetableProvider(app, params);
        // On success the listener sets found, and on failure it sets outcome; either one ends the
        // wait below.
        service.addListener(new SearchHandler() {
            @Override
            public void onResult(RequestType requestType, ConnectionList connections) {
                found = connections;
            }

            @Override
            public void onResult(RequestStatus status) {
                outcome = "search failed " + status.state + " " + status.message;
            }
        });
        service.searchNewConnection();
        for (int i = 0; i < 200 && found == null && outcome == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // On failure, outcome becomes the assertion message, so a failed search reports its state
        // and message rather than a bare null.
        assertNotNull(outcome, found);
        return found.getConnection(0);
    }

    private ConnectionPushAbo subscribeFoundConnection() throws Exception {
        return subscribe(PushManager.createConnectionAbo(app, findConnection(), params, true));
    }

    private ConnectionPushAbo subscribe(ConnectionPushAbo abo) throws Exception {
        // Sends the subscription through DeleteAboTask.start, the task that every test here uses
        // to reach the server. The loop waits up to 10 s for Callback but asserts nothing, so
        // callers check outcome themselves.
        new DeleteAboTask(app, PushManager.createSession(app)).start(abo, new Callback());
        for (int i = 0; i < 200 && outcome == null; i++) {
            Thread.sleep(50);
        }
        return abo;
    }

    /** Off the main thread, as the app reads the database and the server. */
    private static <T> T inBackground(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        // get() blocks the test thread until the worker finishes, and rethrows the worker's
        // failure wrapped in an ExecutionException.
        return task.get();
    }

    /**
     * Reports through outcome whether a delivered push message was processed.
     */
    private final class MessageListener implements PushMessageProcessingListener {
        @Override
        public void onSuccess() {
            outcome = "shown";
        }

        @Override
        public void onError() {
            outcome = "not shown";
        }
    }

    /**
     * Result of the subscription, delete and sync tasks. onStart leaves outcome untouched, so only
     * the end states stop a wait loop.
     */
    private final class Callback implements PushSyncCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(CharSequence message) {
            outcome = "error: " + message;
        }

        @Override
        public void onSuccess() {
            outcome = "ok";
        }
    }
}
