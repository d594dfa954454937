package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.data.push.delegate.MessageImpl;
import b.a.u.delegate.CombinedRtMessage;
import b.a.u.delegate.MessageDelegate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A connection's message list: messages whose tag is drawn combined (type 2) become one entry, the
 * attribute infos (type 7) one "attr_info" entry, messages no tag of the container matches are
 * left out, and the entries follow the order of the container's tags.
 */
public class ItemListProviderTest {

    private static Message message(String tag) {
        MessageImpl message = new MessageImpl();
        message.getTags().add(tag);
        return message;
    }

    @Test
    public void combinesAndOrdersTheMessagesByTheirTags() {
        MessageContainer container = new MessageContainer();
        container.tags.add(new MessageTag("RT", 2));
        container.tags.add(new MessageTag("INFO", 1));
        container.tags.add(new MessageTag("ATTR", 7));
        Message rt1 = message("RT");
        Message info = message("INFO");
        Message rt2 = message("RT");
        Message attr = message("ATTR");
        List<Message> messages = Arrays.asList(rt1, info, message("OTHER"), rt2, attr);
        JourneyInfo connection = new JourneyInfo() {
            @Override
            public Message getMessage(int item) {
                return messages.get(item);
            }

            @Override
            public int getMessageCount() {
                return messages.size();
            }
        };

        List<Message> items = new ItemListProvider(container).buildItems(connection);

        assertEquals(3, items.size());
        // The attribute entry's own key matches no tag, so it comes before the tagged entries.
        CombinedRtMessage attrInfo = (CombinedRtMessage) items.get(0);
        assertEquals("attr_info", attrInfo.key);
        assertEquals(1, attrInfo.messages.size());
        CombinedRtMessage combined = (CombinedRtMessage) items.get(1);
        assertEquals(2, combined.messages.size());
        assertSame(rt1, ((MessageDelegate) combined.messages.get(0)).delegate);
        assertSame(rt2, ((MessageDelegate) combined.messages.get(1)).delegate);
        assertTrue(items.get(2) instanceof MessageDelegate);
        assertSame(info, ((MessageDelegate) items.get(2)).delegate);
    }
}
