package app.data.push.delegate;

import app.data.push.Message;
import app.data.push.delegate.message.HimMessageBuilder;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Collections;
import java.util.Set;

/**
 * A message read from a connection's announcements or a HIM message: a title, a body, the icon
 * type ("him" when the server names none) and the priority it is ranked by.
 */
public class GenericMessage implements Message {

    private String id;
    private String title;
    private String shortText;
    private String body;
    private String type;
    private String refName;
    private int priority;
    private boolean highlighted;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortText() {
        return shortText;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The name of what the message refers to, e.g. a line. */
    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getCode() {
        return 0;
    }

    public String getUrl() {
        return null;
    }

    public int getColor() {
        return 0;
    }

    public int getLevel() {
        return priority;
    }

    public TalnolorDataTypes.MessageStyleType getStyleType() {
        return TalnolorDataTypes.MessageStyleType.UNKNOWN;
    }

    public String getIconName() {
        return type != null ? type : "him";
    }

    /** The body's line at the index, or null past its end. */
    public String getLineAt(int index) {
        if (body == null) {
            return null;
        }
        String[] lines = body.split("\n");
        return index >= 0 && index < lines.length ? lines[index] : null;
    }

    public String getLine(int index) {
        return getLineAt(index);
    }

    public int getSubtype() {
        return 0;
    }

    public Set<String> getTags() {
        return Collections.emptySet();
    }

    public boolean isDismissable() {
        return false;
    }

    /** Fills a message from a HIM message: head as title, lead as short text, text as body. */
    public static class Builder implements HimMessageBuilder {

        private final GenericMessage message;

        public Builder() {
            this(new GenericMessage());
        }

        /** Fills the given message, for builders of messages that carry more than these texts. */
        protected Builder(GenericMessage message) {
            this.message = message;
        }

        @Override
        public Builder setId(String id) {
            message.id = id;
            return this;
        }

        @Override
        public Builder setHead(String head) {
            message.title = head;
            return this;
        }

        @Override
        public Builder setLead(String lead) {
            message.shortText = lead;
            return this;
        }

        @Override
        public Builder setText(String text) {
            message.body = text;
            return this;
        }

        /** A missing priority counts as 0. */
        @Override
        public Builder setPriority(Integer priority) {
            message.priority = priority != null ? priority : 0;
            return this;
        }

        @Override
        public Builder setType(String type) {
            message.type = type;
            return this;
        }

        public Builder setHighlighted(boolean highlighted) {
            message.highlighted = highlighted;
            return this;
        }

        public Builder setReferenceName(String refName) {
            message.refName = refName;
            return this;
        }

        public GenericMessage build() {
            return message;
        }
    }
}
