package app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.news.feed.NewsItemScreen;
import app.news.feed.viewmodel.NewsFeedViewModel;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** News: the repository refreshes the channels from the feed server and a channel's items are read back as the news screens observe them; an item opened is shown and marked read. */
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

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.refreshRss(app, continuation));

        NewsFeedViewModel viewModel = new NewsFeedViewModel();
        RssChannelWithItems service = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(viewModel.observeChannel("service"), continuation));
        assertEquals("Service news", service.channel.getName());
        assertEquals(1, service.channel.getListPosition());
        assertEquals(2, service.items.size());
        assertEquals("New timetable from Sunday", service.items.get(0).getTitle());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenFragment itemScreen = NewsItemScreen.Companion.createScreen("Service news", service.items.get(0));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, itemScreen).commitNow();
        TextView title = itemScreen.requireView().findViewById(R.id.news_item_title);
        assertEquals("New timetable from Sunday", title.getText().toString());
        RssChannelWithItems read;
        int tries = 0;
        do {
            Thread.sleep(50);
            read = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> FlowKt.first(viewModel.observeChannel("service"), continuation));
        } while (!read.items.get(0).isVisited() && ++tries < 100);
        assertTrue(read.items.get(0).isVisited());
        assertFalse(read.items.get(1).isVisited());
    }
}
