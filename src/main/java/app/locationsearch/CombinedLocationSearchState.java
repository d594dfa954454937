/*
 * Runs each location search on one background thread. setQuery records the newest text and queues
 * a search, which asks every source in turn and posts the merged suggestions. The volatile query
 * field is the state shared between threads. A search whose text is no longer the newest stops and
 * posts nothing, so only the latest text reaches the suggestions and clears progress.
 */
package app.locationsearch;

import android.content.Context;

import app.display.Result;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.location.request.HciLocationRepository;
import app.location.request.LocationRequestParams;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Matches from the location history and, while the device is online, from the HCI server
 * (LocMatch), history first. Each typed text starts a new search; results of an older text are
 * dropped.
 */
public class CombinedLocationSearchState extends LocationSearchState {
    /** Shorter texts are matched against the history only. */
    public static final int MIN_ONLINE_QUERY = 2;

    public final Context context;
    /**
     * Sources are asked in the declaration order of LocationSource.Type, because EnumMap iterates
     * in that order.
     */
    public final Map<LocationSource.Type, LocationSource> sources = new EnumMap<>(LocationSource.Type.class);
    public final ExecutorService executor = newSearchExecutor();
    public volatile String query = "";

    public CombinedLocationSearchState(Context context, boolean online, boolean offlineOnly, boolean hasAllSources, String type, String title, boolean fullscreen) {
        this.context = context;
        this.title.setValue(title);
        sources.put(LocationSource.Type.HISTORY, new HistorySource());
        // Without the ONLINE entry, every search uses the history alone.
        if (online && !offlineOnly) {
            sources.put(LocationSource.Type.ONLINE, new OnlineSource(context));
        }
    }

    private static ExecutorService newSearchExecutor() {
        // Has one worker and an unbounded queue, so searches run one at a time in the order they
        // were typed. With core time-out allowed, the thread ends after 60 s of idleness.
        ThreadPoolExecutor searchExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        searchExecutor.allowCoreThreadTimeOut(true);
        return searchExecutor;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
        // Uses setValue, so setQuery must be called on the main thread. The worker uses postValue
        // instead.
        progress.setValue(Boolean.TRUE);
        executor.execute(() -> search(query));
    }

    public final void search(String text) {
        SuggestionList list = new SuggestionList(context);
        for (Map.Entry<LocationSource.Type, LocationSource> source : sources.entrySet()) {
            // Checked before each source, so typing "Ber" and then "Berl" makes the "Ber" search
            // return before it queries the next source.
            if (!text.equals(query)) {
                return;
            }
            SuggestionItem.Type type = source.getKey() == LocationSource.Type.HISTORY ? SuggestionItem.Type.HISTORY : SuggestionItem.Type.RESULT;
            for (Location location : source.getValue().find(text)) {
                list.addLocation(location, type);
            }
        }
        // Checked again because a newer text may have arrived while the last source was running.
        if (text.equals(query)) {
            suggestions.postValue(list);
            progress.postValue(Boolean.FALSE);
        }
    }

    /**
     * History entries whose name contains the text; all of them for an empty text.
     */
    public static class HistorySource extends LocationSource {
        @Override
        public List<Location> find(String query) {
            List<Location> found = new ArrayList<>();
            // Locale.ROOT keeps case folding the same on every device locale. An empty text
            // matches every named entry, because contains("") is true.
            String text = query.toLowerCase(Locale.ROOT);
            for (CacheEntry<Location> entry : CacheManager.getLocationHistory().getEntries()) {
                Location location = entry.getData();
                if (location != null && location.getName() != null && location.getName().toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(location);
                }
            }
            return found;
        }
    }

    /**
     * Stations, addresses and places the HCI server matches to the text.
     */
    public static class OnlineSource extends LocationSource {
        public final HciLocationRepository repository;

        public OnlineSource(Context context) {
            this.repository = new HciLocationRepository(context);
        }

        @Override
        public List<Location> find(String query) {
            // A one-letter text such as "a" returns an empty list without sending a request.
            if (query.length() < MIN_ONLINE_QUERY) {
                return new ArrayList<>();
            }
            LocationRequestParams params = new LocationRequestParams();
            params.location = new Location(query);
            Result<List<Location>> result = repository.search(params);
            // Any result other than Success gives an empty list, so a failed request only leaves
            // out the online matches.
            return result instanceof Result.Success ? ((Result.Success<List<Location>>) result).data : new ArrayList<>();
        }
    }
}
