/*
 * Presents a non-empty group of messages as a single Message. Every getter except getTags and
 * getId forwards to the first entry of messages. An empty list makes those getters throw
 * IndexOutOfBoundsException, so a message must be added before the object is read. Setting key
 * replaces both the id and the tag set of the group.
 */
package b.a.u.delegate;

import app.data.push.Message;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Several messages shown as one entry (the list shows their count). It looks like its first
 * message, and with a key set it carries that key as its only tag, so the key's message tag
 * places it.
 */
public class CombinedRtMessage implements Message {

    /**
     * Null means the id and tags come from the first message, as for any other property.
     */
    public String key;
    public final List<Message> messages = new ArrayList<>();

    public int getMessageCount() {
        return messages.size();
    }

    /**
     * Every forwarding getter calls this, so the list must hold at least one message first.
     */
    private Message first() {
        return messages.get(0);
    }

    @Override
    public int getCode() {
        return first().getCode();
    }

    @Override
    public String getTitle() {
        return first().getTitle();
    }

    @Override
    public String getBody() {
        return first().getBody();
    }

    @Override
    public String getUrl() {
        return first().getUrl();
    }

    @Override
    public String getShortText() {
        return first().getShortText();
    }

    @Override
    public int getColor() {
        return first().getColor();
    }

    @Override
    public int getLevel() {
        return first().getLevel();
    }

    @Override
    public TalnolorDataTypes.MessageStyleType getStyleType() {
        return first().getStyleType();
    }

    @Override
    public String getIconName() {
        return first().getIconName();
    }

    @Override
    public String getLineAt(int index) {
        return first().getLineAt(index);
    }

    @Override
    public String getLine(int index) {
        return first().getLine(index);
    }

    @Override
    public int getSubtype() {
        return first().getSubtype();
    }

    @Override
    public Set<String> getTags() {
        // With key "k" the result is the immutable set {"k"}. The first message's own tags are
        // then hidden entirely rather than merged.
        return key != null ? Collections.singleton(key) : first().getTags();
    }

    @Override
    public String getId() {
        return key != null ? key : first().getId();
    }

    @Override
    public boolean isDismissable() {
        return first().isDismissable();
    }

    @Override
    public boolean isHighlighted() {
        return first().isHighlighted();
    }
}
