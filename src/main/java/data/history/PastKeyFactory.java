/*
 * Filter for CacheStore that keeps expired connections. The cast throws ClassCastException for any
 * entry that is not a ConnectionDetails.
 */
package data.history;

import app.history.CacheEntry;
import app.history.ConnectionDetails;

/**
 * Accepts the stored connections that are over.
 */
public final class PastKeyFactory implements CacheStore.Filter {
    public static final PastKeyFactory INSTANCE = new PastKeyFactory();

    @Override
    public boolean accept(CacheEntry cacheEntry) {
        return ((ConnectionDetails) cacheEntry).isExpired();
    }
}
