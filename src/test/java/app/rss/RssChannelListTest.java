/*
 * Reads the channel-list URL from the HafConfig key RSS_CHANNEL_LIST_URL, fetches it as raw bytes
 * from the servers StandInServers starts, and lets RssChannelParser fill a list with the channels.
 */
package app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.HafConfig;
import app.history.ui.HttpImageReader;
import app.net.HttpRequest;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.rss.RssChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** News: the channel list that the config names is fetched from the feed server and read into channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RssChannelListTest {

    @Test
    public void readsTheConfiguredChannelList() throws Exception {
        // The servers are started before the URL is read and requested, so the request has
        // something to answer it.
        StandInServers.start();
        Application context = RuntimeEnvironment.getApplication();
        // With the default null, a missing key gives a null URL rather than an exception at this
        // line.
        String url = new HafConfig(context).getString("RSS_CHANNEL_LIST_URL", null);

        // HttpImageReader is the reader here because execute returns the response body as plain
        // bytes.
        byte[] data = new HttpRequest(TalnolorDataTypes.HttpMethod.POST, url).execute(context, HttpImageReader.INSTANCE);
        List<RssChannel> channels = new ArrayList<>();
        // The parser appends into the list passed to its constructor. It returns nothing, so the
        // assertions read that list.
        new RssChannelParser(channels).parseChannels(data);

        // Channel order matters: the first channel has automatic display and the second does not.
        assertEquals(2, channels.size());
        assertEquals("Service news", channels.get(0).getName());
        assertTrue(channels.get(0).getAutomaticDisplay());
        assertFalse(channels.get(1).getAutomaticDisplay());
        assertTrue(channels.get(1).getUrl().endsWith("/feeds/works.xml"));
    }
}
