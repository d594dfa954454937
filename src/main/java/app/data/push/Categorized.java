/*
 * Read-only view of an item with a key, a value, a name and a numeric type.
 */
package app.data.push;

public interface Categorized {
    String getKey();

    String getValue();

    String getName();

    int getType();
}
