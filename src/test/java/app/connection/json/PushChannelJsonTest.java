/*
 * Builds a PushChannelJson from a JSON object and a second one from it through the copy
 * constructor, then checks that the copy's getters return the same data. The input covers each
 * kind of field: plain strings, a boolean given as a string, a type name, a list of subscription
 * names and a list of option objects.
 */
package app.connection.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.push.PushChannel;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A stored push channel copied into a new one reads back the same (push registration keeps its channels so). */
public class PushChannelJsonTest {

    @Test
    public void copyReadsBackWhatTheOriginalHolds() {
        // active arrives as the string "true"; isActive on the copy must still read it as true.
        PushChannelJson stored = new PushChannelJson(JsonParser.parseString("{\"id\":\"c1\",\"name\":\"Phone\","
                + "\"address\":\"sender-7\",\"active\":\"true\",\"type\":\"ANDROID\",\"language\":\"en\","
                + "\"subscription_types\":[\"DETAILS_CONNECTION\",\"FEED_RSS\"],"
                + "\"options\":[{\"TYPE\":\"NO_SOUND\",\"VALUE\":\"1\"}]}").getAsJsonObject());

        PushChannelJson copy = new PushChannelJson(stored);

        assertEquals("c1", copy.getId());
        assertEquals("sender-7", copy.getAddress());
        assertEquals("en", copy.getLanguage());
        assertTrue(copy.isActive());
        // The test expects the type name "ANDROID" to read back as type code 3.
        assertEquals(3, copy.getType());
        assertEquals(Arrays.asList(PushChannel.OptionType.DETAILS_CONNECTION, PushChannel.OptionType.FEED_RSS), copy.getSubscriptionTypes());
        List<PushChannel.ChannelOption> options = copy.getOptions();
        assertEquals(1, options.size());
        // The option is compared with equals against the source's own option, so the copy must
        // yield an equal ChannelOption, not only the same count.
        assertEquals(stored.getOptions().get(0), options.get(0));
    }
}
