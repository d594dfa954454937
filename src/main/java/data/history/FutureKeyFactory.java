package data.history;

import app.history.CacheEntry;
import app.history.ConnectionDetails;

/**
 * Accepts the stored connections that are not over yet.
 */
public final class FutureKeyFactory implements CacheStore.Filter {
    public static final FutureKeyFactory INSTANCE = new FutureKeyFactory();

    @Override
    public boolean accept(CacheEntry cacheEntry) {
        return !((ConnectionDetails) cacheEntry).isExpired();
    }
}
