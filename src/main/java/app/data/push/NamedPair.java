/*
 * A mutable key string and value string held together.
 */
package app.data.push;

public class NamedPair {
    public String key;
    public String value;

    public NamedPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
