package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.navigation.screen.NavigationScreen;
import app.navigation2.NavigationAlarmManager;
import app.navigation2.NavigationService;
import app.navigation2.NavigationServiceTest;
import app.screen.SettingsPushTest;
import de.talnolor.android.R;
import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;

/**
 * Trip navigation from the start: a trip with a change searched in the planner, the navigate button of its details
 * starts navigation; the navigation screen pages through a card for each section, the navigation service runs in the
 * foreground with its notification, and as the clock moves along the trip the trip start, next-section and next-stop
 * alarms move the cards on to the destination, where navigation ends; back on the details the banner names the ride.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TripNavigationTest {

    private TalnolorApp activity;

    @After
    public void tearDown() {
        NavigationServiceTest.tearDownApp();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void navigationStartedFromTheDetailsFollowsTheTripToItsDestination() throws Exception {
        Application app = NavigationServiceTest.setUpApp();
        activity = SettingsPushTest.startPastTheTutorial();
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
        // A trip that an earlier test of this JVM searched left its time in the planner, written in the time zone of
        // then: the planner shows "Now" beside it, which sets the search to now
        View now = await(() -> activity.findViewById(de.talnolor.common.R.id.button_now));
        if (now.isShown()) {
            now.performClick();
        }
        AppStartTest.pick(activity, R.id.input_start, "Old", "Old Mill");
        AppStartTest.pick(activity, R.id.input_target, "Thea", "Theatre");
        activity.findViewById(R.id.button_search_start).performClick();
        View row = await(() -> screen() instanceof ConnectionGroupNavigator ? changingRow(((ConnectionGroupNavigator) screen()).listView) : null);
        row.performClick();
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        Connection connection = details.connection;

        // the header's navigate button shows once the details are bound to the navigation service
        View navigate = await(() -> {
            View button = details.requireView().findViewById(R.id.button_connection_navigate);
            return button.isShown() ? button : null;
        });
        NavigationAlarmManager navigation = (NavigationAlarmManager) details.navigationStateListener.manager;
        navigate.performClick();
        NavigationScreen screen = (NavigationScreen) await(() -> screen() instanceof NavigationScreen ? screen() : null);
        ViewPager cards = await(() -> screen.getView() == null ? null : screen.getView().findViewById(de.talnolor.common.R.id.navigation_swipe));
        assertTrue(navigation.navigating);
        // a start card, then a card for each section; before the trip starts the start card shows
        assertEquals(1 + connection.getSectionCount(), cards.getAdapter().getCount());
        assertEquals(0, cards.getCurrentItem());

        // the service is asked to run in the foreground; the system starts it, and it shows its notification
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(NavigationService.class.getName(), started.getComponent().getClassName());
        NavigationService service = boundService(app);
        service.onStartCommand(started, 0, 1);
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("talnolor-navigate-channel", notification.getChannelId());

        // the clock reaches the departure: the trip start alarm goes off and the first section's card shows
        clockAt(connection, connection.getSection(0).getDepartureStop().getDepartureTime());
        fire(app, "de.talnolor.android.actions.TRIP_START");
        assertEquals(1, cards.getCurrentItem());
        // at each change the next-section alarm moves navigation and the cards on; while at the change the banner names it
        List<String> instructions = new ArrayList<>();
        while (navigation.sectionIndex < connection.getSectionCount() - 1) {
            int next = navigation.sectionIndex + 1;
            clockAt(connection, connection.getSection(next).getDepartureStop().getDepartureTime());
            fire(app, "de.talnolor.android.actions.START_NEXT_SECTION");
            assertTrue(navigation.sectionIndex >= next);
            assertEquals(1 + navigation.sectionIndex, cards.getCurrentItem());
            instructions.add(activity.getNavigationBanner().instructionView.getText().toString());
        }
        assertTrue(instructions.toString(), instructions.get(0).startsWith("Change to "));
        // the banner names the ride to take
        activity.onBackPressed();
        NavigationBannerView banner = await(() -> activity.getNavigationBanner().isShown() ? activity.getNavigationBanner() : null);
        assertNotNull(banner);
        assertTrue(banner.instructionView.getText().toString().startsWith("Ride "));
        // the trip's three-minute update refreshes the details on the main thread: nothing fails on another thread
        List<Throwable> failures = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        fire(app, "de.talnolor.notification.NotificationAction.UPDATE_DATA");
        assertTrue(failures.toString(), failures.isEmpty());

        // at the last stop the next-stop alarm finds the destination reached: navigation ends, the service stops
        clockAt(connection, connection.getArrivalStop().getArrivalTime());
        fire(app, "de.talnolor.android.action.NEXT_STOP");
        await(() -> navigation.navigating || banner.isShown() ? null : navigation);
        assertFalse(navigation.navigating);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertFalse(banner.isShown());
    }

    /**
     * Moves the device's clock on to the given time of day (hhmm) of the connection's day: the app reads the time of
     * day in the default zone, so the zone moves on by as much.
     */
    private static void clockAt(Connection connection, int time) {
        long ahead = new CalendarDate(connection.getCalendar().getDate(), time).getMillis() - System.currentTimeMillis();
        int offset = TimeZone.getDefault().getRawOffset() / 60000 + (int) Math.ceil(ahead / 60000.0);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    /** Goes off with the alarm set for the action, as the system's alarm service does when its time comes. */
    private static void fire(Application app, String action) throws InterruptedException {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm due = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                due = alarm;
            }
        }
        assertNotNull(action, due);
        alarms.fireAlarm(due);
        // the receivers run on the main looper, the work they start a little after
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The navigation service that the app bound. */
    private static NavigationService boundService(Application app) throws InterruptedException {
        NavigationService[] bound = new NavigationService[1];
        app.bindService(new Intent(app, NavigationService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((NavigationService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        return await(() -> bound[0]);
    }

    /** The first row of the overview whose connection has a change. */
    private static View changingRow(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView infos = list.getChildAt(i).findViewById(R.id.haf_connection_infos);
            if (list.getChildAt(i) instanceof ConnectionView && infos.getText().toString().endsWith(" 1 change")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
