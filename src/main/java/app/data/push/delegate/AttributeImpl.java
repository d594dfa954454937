package app.data.push.delegate;

import app.data.push.Attribute;

/**
 * {@link Attribute} as the stored connection gives it: id, text and type. It carries no values.
 */
public class AttributeImpl implements Attribute {

    private final String id;
    private final String text;
    private final int type;

    public AttributeImpl(String id, String text, int type) {
        this.id = id;
        this.text = text;
        this.type = type;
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
        return new String[0];
    }

    @Override
    public String getId() {
        return id;
    }
}
