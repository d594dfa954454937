/*
 * Keeps a stored connection's message in fields that only its Builder sets, and maps them onto the
 * Message getters under other names: the head is returned as the URL, the reference as the title,
 * the type as the icon name, the priority as the level and the global flag as dismissability.
 * Links and their texts live in two lists paired by index, read through getLineAt and getLine, and
 * getCode reports how many links there are.
 */
package app.data.push.delegate;

import app.data.push.Message;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link Message} as the stored connection gives it: the head is its link, the reference its title,
 * and each link comes with the text shown for it at the same index.
 */
public class MessageImpl implements Message {

    private String type;
    private String head;
    private String lead;
    private String text;
    private String id;
    private String reference;
    private int priority;
    /**
     * Both start empty and are replaced together by setLine; they must stay the same length for
     * getLine to give the text of the link getLineAt gives.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> urlTexts = new ArrayList<>();
    private boolean global;
    private int color;
    /**
     * Insertion order is kept, and a tag added twice is stored once.
     */
    private final Set<String> tags = new LinkedHashSet<>();

    @Override
    public int getCode() {
        // Counts links rather than giving a server code: two links give 2, and a message built
        // without setLine gives 0.
        return urls.size();
    }

    @Override
    public String getTitle() {
        return reference;
    }

    @Override
    public String getBody() {
        return text;
    }

    @Override
    public String getUrl() {
        return head;
    }

    @Override
    public String getShortText() {
        return lead;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getLevel() {
        return priority;
    }

    @Override
    public TalnolorDataTypes.MessageStyleType getStyleType() {
        return TalnolorDataTypes.MessageStyleType.UNKNOWN;
    }

    @Override
    public String getIconName() {
        return type;
    }

    /** The link at the index. */
    @Override
    public String getLineAt(int index) {
        // An index outside 0 to getCode() - 1 makes the list throw IndexOutOfBoundsException.
        return urls.get(index);
    }

    /** The text of the link at the index. */
    @Override
    public String getLine(int index) {
        return urlTexts.get(index);
    }

    @Override
    public int getSubtype() {
        return 0;
    }

    @Override
    public Set<String> getTags() {
        return tags;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isDismissable() {
        return global;
    }

    @Override
    public boolean isHighlighted() {
        // Never highlighted; no builder setter changes this.
        return false;
    }

    public static class Builder {

        /**
         * build returns this same instance, so setters called after build still change the message
         * already handed out.
         */
        private final MessageImpl message = new MessageImpl();

        public Builder setType(String type) {
            message.type = type;
            return this;
        }

        public Builder setHead(String head) {
            message.head = head;
            return this;
        }

        public Builder setLead(String lead) {
            message.lead = lead;
            return this;
        }

        public Builder setText(String text) {
            message.text = text;
            return this;
        }

        public Builder setId(String id) {
            message.id = id;
            return this;
        }

        public Builder setReference(String reference) {
            message.reference = reference;
            return this;
        }

        public Builder setPriority(int priority) {
            message.priority = priority;
            return this;
        }

        /** The links and the text of each, paired by index. */
        public Builder setLine(List<String> urls, List<String> urlTexts) {
            // The lists are kept as given, not copied, and a null urls list makes getCode throw.
            message.urls = urls;
            message.urlTexts = urlTexts;
            return this;
        }

        public Builder setGlobal(boolean global) {
            message.global = global;
            return this;
        }

        public Builder setColor(int color) {
            message.color = color;
            return this;
        }

        public Builder addTag(String tag) {
            message.tags.add(tag);
            return this;
        }

        public MessageImpl build() {
            return message;
        }
    }
}
