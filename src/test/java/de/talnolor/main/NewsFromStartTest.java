package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.news.feed.NewsFeedFragment;
import app.news.feed.NewsFeedScreen;
import app.news.feed.NewsItemScreen;
import de.talnolor.android.R;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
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

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
