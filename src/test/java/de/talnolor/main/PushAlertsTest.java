package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.startingWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import app.data.push.Subscription;
import app.history.CacheManager;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import app.push.alert.AlertManager;
import app.push.notification.AlertNotificationReceiver;
import app.push.notification.SnoozeReceiver;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.RegionPushAbo;
import app.push.ui.PushCenterFragment;
import app.push.ui.PushIntervalScreen;
import app.push.ui.PushRepeatFragment;
import app.push.ui.RegionChannelsFragment;
import app.push.ui.PushSubscribeFragment;
import app.push.ui.ReminderSettingsFragment;
import app.navigation2.NavigationServiceTest;
import de.talnolor.android.R;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.notification.service.PushNotificationService;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import stubs.PushDeliveryStandIn;

/**
 * Alerts from the started app: a trip searched in the planner, one of its connections opened, its details' alert
 * button offers the alerts. A trip alert set there (after the user agrees to alerts) is listed in the push center
 * (drawer 'Alerts', 'My alerts'), its weekdays are changed and it is deleted there, each at the HCI stand-in too;
 * a message the backend sends for it shows as a notification, which opens it in the push center. A commuter alert set
 * there gets its days and interval on its screen, and its message's action pauses it today at the backend. A region
 * alert of the user's account, synced, is listed under its region's label and its channels are picked. A change
 * reminder set there rings at its time as a notification. Alerts switched off in the settings on a device that
 * never got a push token are off (the withdrawal does not wait for a registration that can't come).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushAlertsTest {

    private TalnolorApp activity;
    private Application app;
    private volatile String delivered;

    /** A first start, as in AppStartTest, with the tutorial paged through. */
    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reminders' manager keeps the app it was first made with (an earlier test's in this JVM): made afresh
        ReflectionHelpers.setStaticField(AlertManager.class, "instance", null);
        activity = AppStartTest.startPastTutorial();
        // Delivery channels stored for an earlier test's user of this JVM (their store outlives the app; the alerts'
        // database is the app's own, startPastTutorial opens it) are removed, as the app removes them
        inBackground(() -> {
            PushManager.replaceChannels(app, java.util.Collections.emptyList());
            return null;
        });
    }

    @Test
    public void tripAlertSetInTheDetailsIsEditedAndDeletedInThePushCenter() throws Exception {
        // The delivery service hands the app its token
        PushDeliveryStandIn.issueToken(app);
        openAlertMenuOfAConnection();
        tap(dialogText("Set trip alert"));
        // A new user is asked to agree to alerts first
        tap(dialogText("Yes"));
        await(() -> screen() instanceof PushSubscribeFragment ? screen() : null);
        // Every leg of the connection has alerts: no legs are named as without them
        assertEquals("", ((android.widget.TextView) activity.findViewById(R.id.push_subscribe_sub_description)).getText().toString());
        tap(activity.findViewById(R.id.push_interval_save));
        await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);

        activity.getScreenNavigation().pushScreen(de.talnolor.app.menu.navigationactions.Push.INSTANCE);
        tap(await(() -> find(activity.findViewById(android.R.id.content), "My alerts")));
        tap(await(() -> activity.findViewById(R.id.container_subscr)));
        String userId = PushRegistrationHandler.getInstance().getUserId(app);
        List<String> subscribed = inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app)));
        assertEquals(1, subscribed.size());

        // Edit: the alert repeats on Saturdays
        tap(await(() -> activity.findViewById(R.id.btn_subscr_edit)));
        tap(await(() -> activity.findViewById(R.id.push_subscribe_repeat)));
        await(() -> screen() instanceof PushRepeatFragment ? screen() : null);
        tap(await(() -> startingWith(activity.findViewById(android.R.id.content), "Saturday (")));
        tap(activity.findViewById(R.id.accept_button));
        tap(await(() -> screen() instanceof PushSubscribeFragment ? activity.findViewById(R.id.push_interval_save) : null));
        assertNotNull(await(() -> screen() instanceof PushCenterFragment ? find(screen().requireView(), "Sat, " + subscribedTime()) : null));
        Subscription atServer = inBackground(() -> PushManager.fetchSubscriptions(app, userId, subscribed).subscriptions.get(0));
        assertArrayEquals(new boolean[]{false, false, false, false, false, true, false}, atServer.getSelectedWeekdays());

        // A message the backend sends for it is a notification, which opens the alert's messages in the push center
        sendMessage(subscribed.get(0), "Your tram to University leaves 5 minutes late");
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(subscribed.get(0).hashCode());
        assertEquals("Your tram to University leaves 5 minutes late", shown.extras.getString(Notification.EXTRA_TEXT));
        activity.onNewIntent(Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        assertNotNull(await(() -> find(activity.findViewById(android.R.id.content), "Your tram to University leaves 5 minutes late")));

        // Delete: back in the push center
        activity.onBackPressed();
        assertNotNull(await(() -> screen() instanceof PushCenterFragment ? screen() : null));
        tap(await(() -> find(activity.findViewById(android.R.id.content), "My alerts")));
        tap(await(() -> activity.findViewById(R.id.container_subscr)));
        tap(await(() -> activity.findViewById(R.id.btn_subscr_edit)));
        tap(await(() -> screen() instanceof PushSubscribeFragment ? activity.findViewById(R.id.push_interval_delete) : null));
        assertNotNull(await(() -> screen() instanceof PushCenterFragment && activity.findViewById(R.id.container_subscr) == null ? screen() : null));
        assertTrue(inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app))).isEmpty());
        assertFalse(inBackground(() -> AboRepository.getInstance().existsById(subscribed.get(0))));
    }

    @Test
    public void commuterAlertSetInTheDetailsIsPausedTodayFromItsMessage() throws Exception {
        PushDeliveryStandIn.issueToken(app);
        openAlertMenuOfAConnection();
        tap(dialogText("Set commuter alert"));
        PushIntervalScreen interval = (PushIntervalScreen) await(() -> screen() instanceof PushIntervalScreen ? screen() : null);
        // Its days: Saturdays too; its interval begins at 07:30
        tap(await(() -> interval.getView() != null ? interval.getView().findViewById(R.id.push_interval_repeat) : null));
        await(() -> screen() instanceof PushRepeatFragment ? screen() : null);
        tap(await(() -> startingWith(activity.findViewById(android.R.id.content), "Saturday")));
        tap(activity.findViewById(R.id.accept_button));
        tap(await(() -> screen() == interval ? activity.findViewById(R.id.push_interval_begin) : null));
        android.widget.TimePicker wheels = (android.widget.TimePicker) dialogView(R.id.picker_time);
        wheels.setHour(7);
        wheels.setMinute(30);
        tap(dialogText("OK"));
        tap(activity.findViewById(R.id.push_interval_save));
        tap(dialogText("Yes"));
        await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        String userId = PushRegistrationHandler.getInstance().getUserId(app);
        List<String> subscribed = inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app)));
        Subscription atServer = inBackground(() -> PushManager.fetchSubscriptions(app, userId, subscribed).subscriptions.get(0));
        assertTrue(atServer instanceof IntervalPushAbo);
        assertArrayEquals(new boolean[]{true, true, true, true, true, true, false}, atServer.getSelectedWeekdays());
        assertEquals("07:30", String.format("%tR", ((IntervalPushAbo) atServer).getIntervalBegin().getTimeMillis()));

        // Its message offers to pause it today: the delivery's action pauses it at the server until tomorrow
        sendMessage(subscribed.get(0), "Your tram to University leaves 5 minutes late");
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(subscribed.get(0).hashCode());
        assertEquals("Pause for today", shown.actions[1].title.toString());
        Robolectric.buildService(PushNotificationService.class).create().get().onHandleIntent(Shadows.shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        assertNotNull(await(() -> notifications.getNotification(subscribed.get(0).hashCode()) == null ? "cancelled" : null));
        assertEquals(Subscription.Status.SNOOZED_TODAY, await(() -> {
            try {
                Subscription paused = inBackground(() -> PushManager.fetchSubscriptions(app, userId, subscribed).subscriptions.get(0));
                return paused.getStatus() == Subscription.Status.SNOOZED_TODAY ? paused.getStatus() : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void sameCommuterAlertTwiceIsRefused() throws Exception {
        PushDeliveryStandIn.issueToken(app);
        openAlertMenuOfAConnection();
        tap(dialogText("Set commuter alert"));
        tap(await(() -> screen() instanceof PushIntervalScreen && screen().getView() != null && activity.findViewById(R.id.push_interval_save).isEnabled() ? activity.findViewById(R.id.push_interval_save) : null));
        tap(dialogText("Yes"));
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);

        // The same alert again: stored with its period, the second is the first
        tap(details.quickActions.pushButton);
        tap(dialogText("Set commuter alert"));
        tap(await(() -> screen() instanceof PushIntervalScreen && screen().getView() != null && activity.findViewById(R.id.push_interval_save).isEnabled() ? activity.findViewById(R.id.push_interval_save) : null));
        assertNotNull(dialogText("This alert already exists."));
        assertEquals(1, inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app))).size());
    }

    @Test
    public void regionAlertOfTheAccountGetsItsChannelPickedInThePushCenter() throws Exception {
        PushDeliveryStandIn.issueToken(app);
        agreeToAlertsInTheSettings();
        // A region alert of the user's account, made for region 1 (the backend's regions name it 'City Centre')
        inBackground(() -> {
            PushManager.subscribe(app, PushManager.createSession(app), new RegionPushAbo(1));
            return null;
        });
        activity.getScreenNavigation().pushScreen(de.talnolor.app.menu.navigationactions.Push.INSTANCE);
        tap(await(() -> find(activity.findViewById(android.R.id.content), "My alerts")));
        // Pulled down, the list syncs with the backend
        SwipeRefreshLayout pulled = await(() -> activity.findViewById(R.id.swipe_refresh));
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pulled, "mListener").onRefresh();
        // The list scrolled through to its region alert, named by the region's label (the news channels' section follows)
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.list_subscriptions);
        int[] position = {0};
        tap(await(() -> {
            list.scrollToPosition(position[0]++ % list.getAdapter().getItemCount());
            return find(list, "City Centre");
        }));
        tap(await(() -> activity.findViewById(R.id.btn_subscr_edit)));
        await(() -> screen() instanceof RegionChannelsFragment ? screen() : null);
        // Its channels: the device's, which the user takes off (the region's alerts no longer come to this device)
        android.widget.CheckBox device = await(() -> activity.findViewById(R.id.checkbox_region_channel));
        assertTrue(device.isChecked());
        tap(device);
        tap(activity.findViewById(R.id.push_channels_save));
        await(() -> screen() instanceof RegionChannelsFragment ? null : screen());
        String userId = PushRegistrationHandler.getInstance().getUserId(app);
        List<String> subscribed = inBackground(() -> PushManager.fetchSubscriptionIds(app, PushManager.createSession(app)));
        Subscription atServer = inBackground(() -> PushManager.fetchSubscriptions(app, userId, subscribed).subscriptions.get(0));
        assertTrue(atServer instanceof RegionPushAbo);
        assertTrue(atServer.getSubscribedChannelIds().isEmpty());
    }

    @Test
    public void renamedDeviceChannelHasItsNameAtTheBackend() throws Exception {
        agreeToAlertsInTheSettings();
        // The delivery service's token (handed over on its own thread, as the service does) registers the device:
        // its channel at the backend
        inBackground(() -> PushDeliveryStandIn.issueToken(app));
        openRegionChannels();
        EditText name = await(() -> activity.findViewById(R.id.push_edit_own_channel));
        name.setText("Kitchen tablet");
        tap(activity.findViewById(R.id.push_channels_save));
        await(() -> activity.findViewById(R.id.push_edit_own_channel) == null ? screen() : null);
        assertTrue(inBackground(() -> PushManager.fetchChannelList(app)).stream().anyMatch(channel -> "Kitchen tablet".equals(channel.getName())));
    }

    @Test
    public void otherDevicesChannelIsDeletedFromTheChannelList() throws Exception {
        agreeToAlertsInTheSettings();
        inBackground(() -> PushDeliveryStandIn.issueToken(app));
        String userId = await(() -> PushRegistrationHandler.getInstance().getUserId(app));
        // Another device of the user's gets the alerts too: its channel at the backend, which the app lists
        String tablet = inBackground(() -> {
            String id = PushManager.createChannel(app, userId, "sender-tablet", true).getId();
            PushManager.replaceChannels(app, PushManager.fetchChannelList(app));
            return id;
        });
        openRegionChannels();
        tap(await(() -> activity.findViewById(R.id.btn_push_delete_channel)));
        tap(dialogText("Yes"));
        // Deleted at the backend, the channel is gone from the app's channels too
        assertNotNull(await(() -> {
            try {
                return inBackground(() -> PushManager.loadAllChannels(app)).stream().noneMatch(channel -> tablet.equals(channel.getId())) ? tablet : null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
    }

    /** The alerts screen's menu: Manage region channels. */
    private void openRegionChannels() throws Exception {
        activity.getScreenNavigation().pushScreen(de.talnolor.app.menu.navigationactions.Push.INSTANCE);
        android.view.MenuItem manage = await(() -> {
            android.view.Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if ("Manage region channels".contentEquals(menu.getItem(i).getTitle())) {
                    return menu.getItem(i);
                }
            }
            return null;
        });
        Shadows.shadowOf(activity).clickMenuItem(manage.getItemId());
    }

    @Test
    public void changeReminderSetInTheDetailsRingsAtItsTime() throws Exception {
        // At 10:00 the first tram from Central Station leaves at 10:12, its reminders (5 and 1 minutes before) still to
        // come; a connection leaving within the minute has none
        NavigationServiceTest.tenOClock();
        try {
            openAlertMenuOfAConnection();
            tap(dialogText("Set change reminder"));
            assertNotNull(await(() -> screen() instanceof ReminderSettingsFragment ? screen() : null));
            tap(activity.findViewById(R.id.button_reminder_save));
            await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        } finally {
            NavigationServiceTest.restoreTimeZone();
        }

        // At its time the alarm hands the reminder to the alert receiver, which shows it
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent rings = Shadows.shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        new AlertNotificationReceiver().onReceive(app, rings);
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getAllNotifications().get(0);
        // The first of its reminders still to come: time to leave or to board, at the connection's first stop
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE), shown.extras.getString(Notification.EXTRA_TITLE).endsWith(" reminder"));
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).startsWith("Central Station at "));
    }

    @Test
    public void navigatedConnectionsReminderIsSnoozedAndRingsAgain() throws Exception {
        NavigationServiceTest.tenOClock();
        try {
            openAlertMenuOfAConnection();
            // The connection is navigated, as the details' navigate button makes it
            ConnectionDetailsScreen details = (ConnectionDetailsScreen) screen();
            new app.navigation2.NavigationManager(app).setConnection(details.connection, details.requestParams);
            tap(dialogText("Set change reminder"));
            tap(await(() -> screen() instanceof ReminderSettingsFragment ? activity.findViewById(R.id.button_reminder_save) : null));
            await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        } finally {
            NavigationServiceTest.restoreTimeZone();
        }

        // It rings with Snooze, which takes it away and rings it again after four minutes
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        new AlertNotificationReceiver().onReceive(app, Shadows.shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = await(() -> notifications.getAllNotifications().isEmpty() ? null : notifications.getAllNotifications().get(0));
        assertEquals("Snooze", shown.actions[0].title.toString());
        new SnoozeReceiver().onReceive(app, Shadows.shadowOf(shown.actions[0].actionIntent).getSavedIntent());
        assertTrue(notifications.getAllNotifications().isEmpty());
        ShadowAlarmManager.ScheduledAlarm again = alarms.getScheduledAlarms().stream()
                .filter(alarm -> Shadows.shadowOf(alarm.operation).getSavedIntent().getData() == null).findFirst().get();
        assertEquals(4L, (again.triggerAtTime - System.currentTimeMillis() + 59999) / 60000);
        new AlertNotificationReceiver().onReceive(app, Shadows.shadowOf(again.operation).getSavedIntent());
        assertEquals(shown.extras.getString(Notification.EXTRA_TEXT), await(() -> notifications.getAllNotifications().isEmpty() ? null
                : notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
        // The navigation ends (its connection is kept for the JVM's later starts otherwise)
        CacheManager.getConnectionHolder().setCurrentEntry(null);
    }

    @Test
    public void alertsSwitchedOffInTheSettingsOnADeviceWithoutPushToken() throws Exception {
        View alerts = agreeToAlertsInTheSettings();
        assertTrue(PushManager.hasUserAgreed(app));

        tap(alerts);
        tap(dialogText("No"));
        assertNotNull(await(() -> find(alerts, app.getString(de.talnolor.common.R.string.haf_settings_permissions_off))));
        assertFalse(PushManager.hasUserAgreed(app));
    }

    /** Settings, 'Alerts': the user agrees to alerts. */
    private View agreeToAlertsInTheSettings() throws InterruptedException {
        tap(await(() -> find(activity.findViewById(android.R.id.content), app.getString(de.talnolor.common.R.string.haf_nav_title_settings))));
        View alerts = await(() -> activity.findViewById(de.talnolor.common.R.id.button_settings_push));
        tap(alerts);
        tap(dialogText("Yes"));
        return alerts;
    }

    /** The backend sends a message for the subscription, which the delivery service hands the app; it is shown. */
    private void sendMessage(String subscriptionId, String text) throws Exception {
        delivered = null;
        PushDeliveryStandIn.send(app, subscriptionId, text, new PushMessageProcessingListener() {
            @Override
            public void onSuccess() {
                delivered = "shown";
            }

            @Override
            public void onError() {
                delivered = "not shown";
            }
        });
        assertEquals("shown", await(() -> delivered));
    }

    /** Searches Central Station to University, opens the first connection and taps its details' alert button. */
    private void openAlertMenuOfAConnection() throws InterruptedException {
        pick(R.id.input_start, "Central", "Central Station");
        pick(R.id.input_target, "Univ", "University");
        tap(await(() -> {
            View search = activity.findViewById(R.id.button_search_start);
            return search != null && search.isShown() ? search : null;
        }));
        ViewGroup list = await(() -> {
            ViewGroup connections = activity.findViewById(R.id.list_connections);
            return connections != null && connections.getChildCount() > 1 ? connections : null;
        });
        tap(list.getChildAt(1));
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        tap(details.quickActions.pushButton);
    }

    private void pick(int field, String typed, String result) throws InterruptedException {
        tap(await(() -> (View) activity.findViewById(field)));
        EditText input = await(() -> activity.findViewById(R.id.input_location_name));
        input.setText(typed);
        tap(await(() -> find(activity.findViewById(R.id.list_location_results), result)));
        await(() -> screen() instanceof app.cache.details.ConnectionRequestScreen && screen().isResumed() ? screen() : null);
    }

    /** The departure time that the subscribed alert's row shows after its days, e.g. "09:57". */
    private String subscribedTime() {
        CharSequence shown = ((android.widget.TextView) activity.findViewById(R.id.text_subscr_sub)).getText();
        return shown.toString().substring(shown.length() - 5);
    }

    /** The row of the dialog now shown that reads the text. */
    private View dialogText(String text) throws InterruptedException {
        return await(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(dialog -> find(dialog.getWindow().getDecorView(), text)).filter(view -> view != null).findFirst().orElse(null));
    }

    /** The view of the dialog now shown that has the id. */
    private View dialogView(int id) throws InterruptedException {
        return await(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(dialog -> (View) dialog.findViewById(id)).filter(view -> view != null).findFirst().orElse(null));
    }

    /** Taps the view as a finger does: a list's row through its list, else the view or its clickable parent. */
    private static void tap(View view) {
        assertNotNull(view);
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Off the main thread, as the app reads the server and the database. */
    private static <T> T inBackground(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
