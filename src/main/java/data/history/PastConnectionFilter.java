package data.history;

import app.history.CacheEntry;
import app.history.ConnectionDetails;

/**
 * Accepts the stored connections that are over.
 */
public final class PastConnectionFilter implements CacheStore.Filter {
    public static final PastConnectionFilter INSTANCE = new PastConnectionFilter();

    @Override
    public boolean accept(CacheEntry cacheEntry) {
        return ((ConnectionDetails) cacheEntry).isExpired();
    }
}
