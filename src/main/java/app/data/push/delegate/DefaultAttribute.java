package app.data.push.delegate;

import app.core.data.InfoText;
import app.data.push.Attribute;

/**
 * {@link Attribute} from plain values: id (an icon resource or remark code), text, type
 * (priority) and the placeholder/value pairs its text is filled with (e.g. "$DIST", "250").
 */
public class DefaultAttribute implements Attribute, InfoText {

    private final String id;
    private final String text;
    private final int type;
    private final String[] values;

    public DefaultAttribute(String id, String text, int type, String... values) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.values = values;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String[] getValues() {
        return values;
    }

    @Override
    public String getId() {
        return id;
    }
}
