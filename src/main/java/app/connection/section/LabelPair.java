/*
 * Holds a key and its display label. Equality and hashing cover both fields, and the key serves as
 * the string form.
 */
package app.connection.section;

import app.data.push.Named;

import java.util.Objects;

/**
 * A key/label pair.
 */
public final class LabelPair implements Named {

    public String value, key;

    /**
     * @param key the key, also used as the string form
     * @param value the label
     */
    public LabelPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal for the same instance, or for another LabelPair whose key and value both match,
        // with null matching null.
        if (this != obj)
            return obj instanceof LabelPair && Objects.equals(this.key, ((LabelPair) obj).key)
                    && Objects.equals(this.value, ((LabelPair) obj).value);
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 times the key hash plus the value hash, using 0 for null, over the same
        // fields that equals compares.
        return ((key != null) ? key.hashCode() : 0) * 31 + ((value != null) ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Returns an empty string when the key is null.
        return (key != null) ? key : "";
    }

}
