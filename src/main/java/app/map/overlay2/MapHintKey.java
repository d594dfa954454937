/*
 * Key made of a hint type and a string, equal when both parts are equal, so hints can be grouped
 * in hashed collections.
 */
package app.map.overlay2;

import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

/**
 * common functionality and integrity for MapHint to be grouped on the base ident
 */
public class MapHintKey {

    public final String key;
    public final TalnolorDataTypes.MapHintType type;

    public MapHintKey(TalnolorDataTypes.MapHintType type, String key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof MapHintKey)) {
            return false;
        }

        MapHintKey other = (MapHintKey) obj;

        return type.equals(other.type) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        // Only the string is hashed; equal keys still get equal hashes, and keys that differ only
        // in type land in the same bucket and are told apart by equals.
        return key.hashCode();
    }
}
