/*
 * Turns a location history list into the list of favourite locations. The list is walked twice:
 * the first pass keeps only the cache entries flagged as favourite, and the second pass casts each
 * kept entry's data to a Location. The result keeps the history order, and an empty input gives an
 * empty list.
 */
package app.map.overlay3;

import androidx.arch.core.util.Function;

import app.coroutine.util.CoroutineUtils;
import app.history.CacheEntry;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteLocationMapper<I, O> implements Function {
    /**
     * Stateless, so one shared instance serves every mapping.
     */
    public static final FavoriteLocationMapper INSTANCE = new FavoriteLocationMapper<>();

    @Override
    public Object apply(Object o) {
        Iterable historyItem = (List) o;
        List favoriteEntries = new ArrayList();
        for (Object element : historyItem) {
            CacheEntry cacheEntry = (CacheEntry) element;
            if (cacheEntry.isFavorite()) {
                favoriteEntries.add(element);
            }
        }
        // The initial capacity comes from the filtered list through the helper, so it is sized for
        // the favourites rather than for the whole history.
        List locations = new ArrayList(CoroutineUtils.collectionSizeOrDefault(favoriteEntries, 10));
        for (Object item : favoriteEntries) {
            CacheEntry cacheEntry2 = (CacheEntry) item;
            Object obj = cacheEntry2.getData();
            locations.add((Location) obj);
        }
        return locations;
    }
}
