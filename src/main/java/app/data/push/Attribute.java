/*
 * Read-only view of an attribute: display text, numeric type, value array and id.
 */
package app.data.push;

public interface Attribute {
    String getText();

    int getType();

    String[] getValues();

    String getId();
}
