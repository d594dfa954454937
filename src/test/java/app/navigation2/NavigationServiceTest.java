package app.navigation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchedTrips;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.history.CacheManager;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import b.a.navigation.manager.NavigationManager;
import app.storage.StorageFactory;
import de.talnolor.data.Location;
import de.talnolor.utils.GraphicUtils;
import stubs.StandInServers;

/**
 * Navigation service: started for a connection found at the HCI stand-in, it runs in the
 * foreground with its notification; when the next-section alarm goes off, navigation moves on to
 * the change to the next ride and the notification shows the progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationServiceTest {

    private static TimeZone zone;
    private static Canvas canvas;
    private Application app;

    @Before
    public void setUp() {
        app = setUpApp();
    }

    @After
    public void tearDown() {
        tearDownApp();
    }

    /**
     * As the Application sets up, in a time zone in which it is 10:00 now, so that a trip searched
     * for now lies within the stand-in's service hours and its first rides leave minutes later
     * (Tram 1 at Old Mill 10:08), not in the minute of the search.
     */
    public static Application setUpApp() {
        tenOClock();
        // GraphicUtils draws icons on one canvas made when the class loads, in the first test that
        // draws one; Robolectric forgets the canvases of a test after it, so the canvas is pointed
        // at one of this test's
        canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper", ReflectionHelpers.getField(canvas, "mNativeCanvasWrapper"));
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        AboRepository.init(app);
        // The connection being navigated lives as long as the process (the service restarts its
        // navigation): one that an earlier test in this JVM navigated is let go, as stopping does
        CacheManager.getConnectionHolder().setCurrentEntry(null);
        return app;
    }

    /**
     * As the test ends: the time zone before setUpApp again, and the navigated connection let go, as stopping does (the
     * next start of the app in this JVM resumes it otherwise).
     */
    public static void tearDownApp() {
        restoreTimeZone();
        CacheManager.getConnectionHolder().setCurrentEntry(null);
    }

    /** Sets the time zone in which it is 10:00 now; restoreTimeZone sets the one before again. */
    public static void tenOClock() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(zoneWhereItIs(600));
    }

    /** The time zone in which it is the given time of day (minutes after midnight) now. */
    public static TimeZone zoneWhereItIs(int minuteOfDay) {
        LocalTime utc = LocalTime.now(ZoneOffset.UTC);
        int offset = Math.floorMod(minuteOfDay - (utc.getHour() * 60 + utc.getMinute()) + 720, 1440) - 720;
        return TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60));
    }

    public static void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * A trip with a change, from Old Mill to Theatre, leaving two minutes from now: a connection
     * leaving this minute would be under way before its navigation starts.
     */
    public static ConnectionRequestParams requestNow() {
        Location from = new Location("Old Mill", 6, 13396800, 52525600);
        Location to = new Location("Theatre", 10, 13402600, 52514100);
        CalendarDate now = new CalendarDate(new java.util.Date(System.currentTimeMillis() + 2 * 60 * 1000));
        return new ConnectionRequestParams(from, to, new CalendarDate(now.getDate(), now.getTime()));
    }

    /** The first connection that the search service finds at the HCI stand-in for the request. */
    public static Connection findConnection(Application app, ConnectionRequestParams params) throws InterruptedException {
        return SearchedTrips.search(app, params).connectionHolder.getConnection(0);
    }

    /** Starts the navigation service and, as the details screen does, navigation of the connection on its manager. */
    public static NavigationService startNavigation(Connection connection, ConnectionRequestParams params) throws InterruptedException {
        NavigationService service = Robolectric.buildService(NavigationService.class).create().startCommand(0, 1).get();
        NavigationManager navigation = service.navigationController;
        // the service first loads the connection stored as current (none here: setUpApp let it go)
        for (int i = 0; i < 200 && !navigation.loaded; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        navigation.updateConnection(connection, params, null);
        for (int i = 0; i < 200 && !navigation.navigating; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return service;
    }

    @Test
    public void nextSectionAlarmMovesNavigationToTheChange() throws Exception {
        ConnectionRequestParams params = requestNow();
        // a ride, a change at a stop, another ride
        Connection connection = findConnection(app, params);
        assertTrue(connection.getSectionCount() >= 3);

        NavigationService service = startNavigation(connection, params);
        assertEquals(NavigationService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("talnolor-navigate-channel", shadowOf(service).getLastForegroundNotification().getChannelId());
        NavigationAlarmManager navigation = (NavigationAlarmManager) service.navigationController;
        assertTrue(navigation.navigating);
        assertEquals(0, navigation.sectionIndex);

        // the next-section alarm is set for one second after the first ride arrives
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm nextSection = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("de.talnolor.android.actions.START_NEXT_SECTION".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                nextSection = alarm;
            }
        }
        assertNotNull(nextSection);
        int firstArrival = connection.getSection(0).getArrivalStop().getArrivalTime();
        assertEquals(new CalendarDate(connection.getCalendar().getDate(), firstArrival).getMillis() + 1000, nextSection.triggerAtTime);

        alarms.fireAlarm(nextSection);
        ShadowLooper.idleMainLooper();

        // the change, which lasts until the second ride leaves, is the current section: the notification names that ride
        assertEquals(1, navigation.sectionIndex);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NavigationService.NOTIFICATION_ID);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Change to "));
    }

    /**
     * A trip tomorrow at 08:00, an hour of day that is past today (it is 10:00): its sections lie
     * ahead by their date, so navigation starts at the first one.
     */
    @Test
    public void navigationOfATripTomorrowMorningStarts() throws Exception {
        Location from = new Location("Old Mill", 6, 13396800, 52525600);
        Location to = new Location("Theatre", 10, 13402600, 52514100);
        ConnectionRequestParams params = new ConnectionRequestParams(from, to, new CalendarDate(new CalendarDate().getDate() + 1, 800));
        Connection connection = findConnection(app, params);
        assertEquals(new CalendarDate().getDate() + 1, connection.getCalendar().getDate());

        NavigationService service = startNavigation(connection, params);
        NavigationAlarmManager navigation = (NavigationAlarmManager) service.navigationController;
        assertTrue(navigation.navigating);
        assertEquals(0, navigation.sectionIndex);
    }
}
