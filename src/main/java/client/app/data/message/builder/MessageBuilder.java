package client.app.data.message.builder;

import app.data.push.delegate.GenericMessage;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds one message of a server result from its remark, HIM or traffic message: as a HIM message
 * is read (head or normal text as title, lead or short text as short text, text, long text or
 * description as body, the icon resource as icon name), with the colour, the stop or line it
 * belongs to and the tags. Style type, sort key and dismissability are set on {@link #msg} directly.
 */
public class MessageBuilder extends GenericMessage.Builder {

    public final BuiltMessage msg;

    /** Set by {@link #build()}; the callers check it before each change. */
    public boolean built;

    public MessageBuilder() {
        this(new BuiltMessage());
    }

    private MessageBuilder(BuiltMessage msg) {
        super(msg);
        this.msg = msg;
    }

    public MessageBuilder setColor(int color) {
        msg.color = color;
        return this;
    }

    /** The name of the stop or line the message belongs to. */
    public MessageBuilder setSource(String source) {
        setReferenceName(source);
        return this;
    }

    public MessageBuilder addTag(String tag) {
        msg.tags.add(tag);
        return this;
    }

    public MessageBuilder setShortText(String text) {
        setLead(text);
        return this;
    }

    public MessageBuilder setLongText(String text) {
        setHead(text);
        return this;
    }

    public MessageBuilder setDescription(String text) {
        setText(text);
        return this;
    }

    public MessageBuilder setIcon(String icon) {
        setType(icon);
        return this;
    }

    @Override
    public GenericMessage build() {
        built = true;
        return super.build();
    }

    /** A message with the server's style type, sort key, colour, tags and dismissability. */
    public static class BuiltMessage extends GenericMessage {
        public TalnolorDataTypes.MessageStyleType type;
        /** The server's sort key of the message. */
        public int sort;
        public boolean dismissable;
        public int color;
        public final Set<String> tags = new LinkedHashSet<>();

        /** UNKNOWN when the server gave no style. */
        @Override
        public TalnolorDataTypes.MessageStyleType getStyleType() {
            return type != null ? type : TalnolorDataTypes.MessageStyleType.UNKNOWN;
        }

        @Override
        public int getColor() {
            return color;
        }

        @Override
        public Set<String> getTags() {
            return Collections.unmodifiableSet(tags);
        }

        @Override
        public boolean isDismissable() {
            return dismissable;
        }
    }
}
