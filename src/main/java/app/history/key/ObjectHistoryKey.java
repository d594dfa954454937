/*
 * Derives a history key from a cache entry, taking the kind from the type of its data and the hash
 * from its key string.
 */
package app.history.key;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.PlaceEntry;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.data.Location;

public class ObjectHistoryKey<T> extends HistoryKey {

    public final CacheEntry<T> entry;

    public ObjectHistoryKey(CacheEntry<T> entry) {
        super(typeOf(entry));
        this.entry = entry;
    }

    // view type for the kind of data held by the entry
    private static int typeOf(CacheEntry<?> entry) {
        // Place entries are checked first, so one holding ConnectionRequestParams gets kind 3
        // rather than 2; a data type not listed here throws.
        if (entry instanceof PlaceEntry) {
            return entry.getData() instanceof ConnectionRequestParams ? 3 : 5;
        } else if (entry.getData() instanceof Location) {
            return 0;
        } else if (entry.getData() instanceof Connection) {
            return 1;
        } else if (entry.getData() instanceof ConnectionRequestParams) {
            return 2;
        } else if (entry.getData() instanceof WellaLinConfig) {
            return 4;
        }
        throw new IllegalArgumentException("No HistoryViewModel found for the given type: " + entry.getClass().getName());
    }

    @Override
    public boolean matches(HistoryKey key) {
        // Besides equal kind and hash, the favorite flags must agree, and a key built from a place
        // entry never matches.
        return super.matches(key) && ((ObjectHistoryKey<?>) key).entry.isFavorite() == entry.isFavorite()
                        && !(entry instanceof PlaceEntry);
    }

    @Override
    public long getHashKey() {
        // The key's String hash is widened to long, so distinct keys with equal hash codes match.
        return entry.getKey().hashCode();
    }
}
