/*
 * Builds the message list for a journey. A breadth-first walk gathers messages from the journey
 * and, through Group2 children, every nested part, skipping ones equal to a message already
 * gathered. Each message is matched to a tag in the MessageContainer and then kept as its own
 * entry or folded into one of two combined entries. The result and each combined entry's members
 * are sorted by ItemComparator: by subtype, then by the tag's position in the container's tag
 * list.
 */
package app.ui.list;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.data.push.Group2;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.enums.EnumMappings;
import b.a.u.delegate.CombinedRtMessage;
import b.a.u.delegate.MessageDelegate;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Creates a sorted list of all messages from a journey. Messages with tag type 2 are combined into one entry,
 * messages with tag type 7 into one "attr_info" entry.
 */
public class ItemListProvider implements ItemListLoader.Provider {
    /**
     * Inner class, so each comparison reads the provider's current orderSource.
     */
    public final ItemComparator comparator = new ItemComparator();

    public MessageContainer orderSource;

    public ItemListProvider(MessageContainer container) {
        this.orderSource = container;
    }

    @Override
    public synchronized List<Message> buildItems(JourneyInfo connection) {
        List<Message> result = new ArrayList<>();

        MessageContainer container = this.orderSource;
        // A null container or journey gives an empty list instead of an error.
        if (container == null || connection == null) {
            return result;
        }

        // collect messages from connection and all Group2 objects (unique)

        List<Message> list = new ArrayList<>();

        // Queue for the breadth-first walk; 128 is only its starting capacity.
        ArrayDeque<JourneyInfo> deque = new ArrayDeque<>(128);
        deque.add(connection);

        while (!deque.isEmpty()) {
            JourneyInfo item = deque.poll();

            if (item != null) {
                for (int i = 0; i < item.getMessageCount(); i++) {
                    if (item.getMessage(i) != null) {
                        // Messages are wrapped before the duplicate check, so contains compares
                        // the wrappers by their equals.
                        Message message = new MessageDelegate(item.getMessage(i));
                        if (!list.contains(message)) {
                            list.add(message);
                        }
                    }
                }

                if (item instanceof Group2) {
                    // Group2 items enqueue their children, so messages from every nested level are
                    // gathered.
                    deque.addAll(((Group2) item).getChildren());
                }
            }
        }

        // combine messages with tag type 2 to one CombinedRtMessage
        // combine messages with tag type 7 to one "attr_info" CombinedRtMessage

        CombinedRtMessage groupMsg = new CombinedRtMessage();
        CombinedRtMessage attrMsg = new CombinedRtMessage();
        attrMsg.key = "attr_info";

        int countGroup = 0;
        int countAttrInfo = 0;

        for (int i = 0; i < list.size(); i++) {
            Message message = list.get(i);

            MessageTag tag = container.findMatchingTag(message);
            // Messages with no matching tag are left out of the result.
            if (tag == null) {
                continue;
            }

            if (EnumMappings.sameOrdinal(2, tag.type)) {
                countGroup++;

                // The combined entry joins result only with its first member, so it appears once,
                // and not at all when no message has that tag type.
                if (countGroup == 1) {
                    result.add(groupMsg);
                }

                groupMsg.messages.add(message);

            } else if (EnumMappings.sameOrdinal(7, tag.type)) {
                countAttrInfo++;

                if (countAttrInfo == 1) {
                    result.add(attrMsg);
                }

                attrMsg.messages.add(message);

            } else {
                result.add(message);
            }

        }

        // Members of each combined entry are sorted here; the final sort below only orders the
        // top-level entries.
        List<Message> list2 = groupMsg.messages;
        if (list2 != null) {
            Collections.sort(list2, this.comparator);
        }

        List<Message> list3 = attrMsg.messages;
        if (list3 != null) {
            Collections.sort(list3, this.comparator);
        }

        Collections.sort(result, this.comparator);

        return result;
    }

    public class ItemComparator implements Comparator<Message> {
        @Override
        public int compare(Message o1, Message o2) {
            // compare by subtype

            int result = o1.getSubtype() - o2.getSubtype();

            // A subtype difference decides the order, e.g. subtype 1 before 3; only equal subtypes
            // fall through to tag order.
            if (result != 0) {
                return result;
            }

            // compare by index in order source

            Message m1 = o1;
            Message m2 = o2;

            MessageContainer container = orderSource;
            List<MessageTag> tags = container.tags;

            MessageTag t1 = container.findMatchingTag(m1);
            MessageTag t2 = orderSource.findMatchingTag(m2);

            // A tag not found in tags gives index -1, so such a message sorts before tagged
            // messages of the same subtype.
            return tags.indexOf(t1) - tags.indexOf(t2);
        }
    }
}
