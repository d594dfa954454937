package app.config.messages;

import app.data.push.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageContainer {

    public String name;

    public List<MessageTag> tags;

    public MessageContainer() {
        tags = new ArrayList<>();
    }

    /**
     * retrieves the first MessageTag associated with this push message, or null if there are none
     * @param message the push message to find tag for
     * @return the first matching MessageTag, or null
     */
    public MessageTag findMatchingTag(Message message) {
        Set<String> messageTags = message.getTags();
        if (messageTags != null && !messageTags.isEmpty()) {
            for (MessageTag tag : tags) {
                if (messageTags.contains(tag.key)) {
                    return tag;
                }
            }
        }
        return null;
    }

    public static class ContainerBuilder {

        public MessageContainer container;

        public int state;

        public ContainerBuilder(String name) {
            if (name == null) {
                throw new IllegalArgumentException("name must not be null");
            }

            container = new MessageContainer();
            container.name = name;
            // MessageMappingParser accepts only state 1 when it closes a container, and then sets
            // it to -1 to mark it built.
            state = 1; // name set, ready to be built
        }
    }
}
