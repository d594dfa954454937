/*
 * Serves as a single shared, stateless cache filter that accepts exactly those entries not marked
 * as favorites.
 */
package app.history.viewmodel;

import app.history.CacheEntry;
import data.history.CacheStore;

public final class NotExpiredFilter implements CacheStore.Filter {
  public static final NotExpiredFilter INSTANCE = new NotExpiredFilter();

  @Override
  public final boolean accept(CacheEntry cacheEntry) {
    return !cacheEntry.isFavorite();
  }
}
