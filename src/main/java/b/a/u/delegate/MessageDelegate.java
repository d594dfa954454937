/*
 * Wraps another Message and forwards every Message getter to it unchanged, so the wrapper reports
 * exactly what the wrapped message holds. equals likewise defers to the wrapped message.
 */
package b.a.u.delegate;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Message;

import de.talnolor.data.TalnolorDataTypes.MessageStyleType;

import java.util.Set;

public class MessageDelegate implements Message {

    public Message delegate;

    /**
     * The delegate must not be null, since every getter calls it directly.
     */
    public MessageDelegate(final Message delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getBody() {
        return delegate.getBody();
    }

    @Override
    public int getLevel() {
        return delegate.getLevel();
    }

    @Override
    public int getCode() {
        return delegate.getCode();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public boolean isDismissable() {
        return delegate.isDismissable();
    }

    @Override
    public int getSubtype() {
        return delegate.getSubtype();
    }

    @Override
    public String getLine(final int n) {
        return delegate.getLine(n);
    }

    @Override
    public int getColor() {
        return delegate.getColor();
    }

    @Override
    public String getIconName() {
        return delegate.getIconName();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public String getShortText() {
        return delegate.getShortText();
    }

    @Override
    public String getLineAt(final int n) {
        return delegate.getLineAt(n);
    }

    @Override
    public TalnolorDataTypes.MessageStyleType getStyleType() {
        return delegate.getStyleType();
    }

    @Override
    public Set<String> getTags() {
        return delegate.getTags();
    }

    @Override
    public String getUrl() {
        return delegate.getUrl();
    }

    @Override
    public boolean isHighlighted() {
        return delegate.isHighlighted();
    }

    @Override
    public boolean equals(Object o) {
        // The result is the delegate's own equals applied to o, so comparing against another
        // MessageDelegate depends on how the delegate treats a wrapper object.
        final boolean equals = delegate.equals(o);
        if (equals && o instanceof MessageDelegate) {
            MessageDelegate other = (MessageDelegate) o;
        }
        return equals;
    }
}
