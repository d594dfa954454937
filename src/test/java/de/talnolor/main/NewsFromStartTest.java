package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.net.PushManager;
import app.news.feed.NewsFeedFragment;
import app.news.feed.NewsFeedScreen;
import app.news.feed.NewsItemScreen;
import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.ui.news.view.NewsFeedView;
import stubs.PushDeliveryStandIn;

/**
 * News from the started app: a news notification opens the news overview, which lists the channels that the
 * feed stand-in serves (the feed of a subscription that this device does not hold closes itself); a tapped
 * channel lists its items read from its feed, and a tapped item shows with its link. A news message of no
 * subscription, delivered by the push service, notifies; tapped, it shows the overview.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsFromStartTest {

    private TalnolorApp activity;

    @Test
    public void channelsTheirItemsAndAnItemFromTheNotification() throws Exception {
        activity = AppStartTest.startPastTutorial();

        activity.onNewIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION").putExtra("sid", "service"));
        assertNotNull(await(() -> screen() instanceof NewsFeedFragment ? find(screen().requireView(), "Engineering works") : null));
        tap(find(screen().requireView(), "Service news"));
        tap(await(() -> screen() instanceof NewsFeedScreen ? find(screen().requireView(), "New timetable from Sunday") : null));
        assertNotNull(await(() -> screen() instanceof NewsItemScreen
                ? find(screen().requireView(), "Read more: http://127.0.0.1:18082/news/timetable") : null));
    }

    @Test
    public void newsMessageWithoutSubscriptionOpensTheOverview() throws Exception {
        activity = AppStartTest.startPastTutorial();
        Map<String, String> message = new HashMap<>();
        message.put("type", "1");
        message.put("message", "Engineering works this weekend");
        PushDeliveryStandIn.deliver(activity, message, new PushMessageProcessingListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);

        // The tapped notification: the overview, with the feed of no subscription on top, which closes itself
        activity.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertNotNull(await(() -> screen() instanceof NewsFeedFragment ? find(screen().requireView(), "Engineering works") : null));
    }

    @Test
    public void newsChannelAlertSwitchedOnBringsItsNewsAsANotificationThatOpensTheChannel() throws Exception {
        activity = AppStartTest.startPastTutorial();
        PushDeliveryStandIn.issueToken(activity);
        NavigationDrawerManager drawer = await(() -> activity.drawerManager);
        drawer.openDrawer();
        tap(await(() -> find(((ViewGroup) drawer.drawerView).getChildAt(0), "News")));

        // The alert switch of 'Service news': off while the user refuses alerts, on once agreed and subscribed
        tap(await(() -> screen() instanceof NewsFeedFragment ? find(screen().requireView(), "Service news") : null));
        NewsFeedView service = await(() -> screen() instanceof NewsFeedScreen ? ((NewsFeedScreen) screen()).getFeedHeader() : null);
        CompoundButton alarm = service.findViewById(de.talnolor.common.R.id.news_feed_view_alarm);
        // it takes taps once the screen has bound the channel, which loads in the background
        await(() -> alarm.hasOnClickListeners() ? alarm : null);
        tap(alarm);
        tap(await(() -> dialogButton("No")));
        assertFalse(alarm.isChecked());
        tap(alarm);
        tap(await(() -> dialogButton("Yes")));
        // Subscribed at the backend, whose news for it is a notification that opens the channel
        String subscription = await(() -> {
            List<String> ids = subscriptionIds();
            return ids == null || ids.isEmpty() ? null : ids.get(0);
        });
        assertNotNull(await(() -> alarm.isChecked() ? alarm : null));
        PushDeliveryStandIn.send(activity, subscription, "Engineering works this weekend", new PushMessageProcessingListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        activity.onBackPressed();
        await(() -> screen() instanceof NewsFeedFragment ? screen() : null);
        activity.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertNotNull(await(() -> screen() instanceof NewsFeedScreen ? find(screen().requireView(), "New timetable from Sunday") : null));
        // Switched off: unsubscribed at the backend, and the switch shows the cleared subscription
        CompoundButton reopened = ((NewsFeedScreen) screen()).getFeedHeader().findViewById(de.talnolor.common.R.id.news_feed_view_alarm);
        tap(await(() -> reopened.isChecked() ? reopened : null));
        assertNotNull(await(() -> !reopened.isChecked() && subscriptionIds().isEmpty() ? reopened : null));
    }

    private View dialogButton(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) : null;
    }

    /** The subscriptions that the backend holds for the device, or null before it agreed and registered. */
    private List<String> subscriptionIds() {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> PushManager.fetchSubscriptionIds(activity, PushManager.createSession(activity))).get();
        } catch (Exception e) {
            return null;
        }
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
