package app.config.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Message lists: the shipped messages_mapping is read into its containers, each tag with the
 * format type it is drawn with (icon 1, combined 2); a container nobody configured is absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageMappingParserTest {

    @Test
    public void readsTheShippedContainers() {
        MessageMappingParser parser = new MessageMappingParser(RuntimeEnvironment.getApplication());
        MessageContainer headerInfo = parser.containers.get("ConnectionDetailsHeaderInfo");
        assertEquals("RES_JNY", headerInfo.tags.get(0).key);
        assertEquals(1, headerInfo.tags.get(0).type);
        MessageContainer overview = parser.containers.get("ConnectionOverviewHeader");
        assertEquals("RES_LOC", overview.tags.get(1).key);
        assertEquals(2, overview.tags.get(1).type);
        assertNull(parser.containers.get("NoSuchContainer"));
    }
}
