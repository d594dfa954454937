/*
 * Holds a stop's platform text with its PlatformType. Two platforms are equal only when both the
 * text (two nulls matching) and the type match, and the hash combines the same two values.
 */
package de.talnolor.data;

import java.io.Serializable;

/**
 * The platform (track, stand, gate, ...) of a stop: its text and, where known, its kind.
 */
public class Platform implements Serializable {

    private final String text;
    private final TalnolorDataTypes.PlatformType type;

    /**
     * With no kind given, the type is UNKNOWN.
     */
    public Platform(String text) {
        this(text, TalnolorDataTypes.PlatformType.UNKNOWN);
    }

    public Platform(String text, TalnolorDataTypes.PlatformType type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return text;
    }

    public TalnolorDataTypes.PlatformType getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        // Type is compared by identity, which is enough for enum constants. Text is compared by
        // value.
        return other instanceof Platform && ((Platform) other).type == type
                && (text == null ? ((Platform) other).text == null : text.equals(((Platform) other).text));
    }

    @Override
    public int hashCode() {
        return (text != null ? text.hashCode() : 0) * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
