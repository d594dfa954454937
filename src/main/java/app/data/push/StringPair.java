/*
 * Immutable, serializable pair of a string key and a string value; either may be null.
 */
package app.data.push;

import java.io.Serializable;

public class StringPair implements Serializable {
    public final String key;
    public final String value;

    public StringPair(String k, String v) {
        key = k;
        value = v;
    }
}
