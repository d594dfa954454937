/*
 * Refreshes RssRepository from the feed server under runBlocking, then shows channel "service" in
 * a NewsFeedScreen and its first item in a NewsItemScreen, both in one activity. The channel
 * screen gets its data asynchronously, so the test polls getChannelWithItems. Opening the item
 * must make that screen receive a new object whose first item is visited. RssRepository.init has
 * to run, after the config and PushManager setup, before getInstance.
 */
package app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.news.feed.NewsFeedScreen;
import app.news.feed.NewsItemScreen;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServers;

/**
 * News: the repository refreshes the channels from the feed server into the database, the channel's screen
 * shows its items, and an item opened is shown and marked read in the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RssRepositoryRefreshTest {

    @Test
    public void refreshStoresChannelsWithTheirItems() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        RssRepository.init(app);
        RssRepository repository = RssRepository.getInstance();

        // runBlocking drives the suspending refreshRss from Java. The lambda hands its
        // continuation on, and the call returns only when the refresh has finished, so the
        // database is filled before any screen exists.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.refreshRss(app, continuation));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFeedScreen channelScreen = NewsFeedScreen.newInstance("service");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channelScreen).commitNow();
        // The loop polls up to 100 times, 50 ms apart, and stops as soon as the screen holds its
        // channel.
        for (int i = 0; i < 100 && channelScreen.getChannelWithItems() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RssChannelWithItems service = channelScreen.getChannelWithItems();
        assertEquals("Service news", channelScreen.title);
        // These check the data the refresh stored: list position 1, two rows shown, and the
        // newest-looking title first.
        assertEquals(1, service.channel.getListPosition());
        assertEquals(2, channelScreen.getListView().getAdapter().getItemCount());
        assertEquals("New timetable from Sunday", service.items.get(0).getTitle());

        // Companion is how Java reaches a Kotlin companion object's createScreen.
        ScreenFragment itemScreen = NewsItemScreen.Companion.createScreen("Service news", service.items.get(0));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, itemScreen).commitNow();
        TextView title = itemScreen.requireView().findViewById(R.id.news_item_title);
        assertEquals("New timetable from Sunday", title.getText().toString());
        // the channel's screen gets the channel again from the database once the item is marked read there
        for (int i = 0; i < 100 && channelScreen.getChannelWithItems() == service; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The wait loop compares by identity, so any newly delivered object ends it. assertNotSame
        // fails if the loop instead ran out its 100 rounds.
        RssChannelWithItems read = channelScreen.getChannelWithItems();
        assertNotSame(service, read);
        // Only the opened item becomes visited, and its neighbour stays unread.
        assertTrue(read.items.get(0).isVisited());
        assertFalse(read.items.get(1).isVisited());
    }
}
