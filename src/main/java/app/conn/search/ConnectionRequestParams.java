package app.conn.search;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.connection.json.JsonConnection;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.data.push.RouteKey;
import app.data.push.Stop;
import app.kernel.RequestParams;
import de.talnolor.data.Location;

/**
 * A connection (trip) search: from the start to the target location, optionally via up to
 * {@link #MAX_VIAS} locations with a stay at each, with a line filter, at the request time as
 * departure or arrival. A search on a trip (from a running journey) carries its trip context.
 */
public class ConnectionRequestParams extends RequestParams {

    public static final int MAX_VIAS = 5;

    public Location targetLocation;
    public Location[] vias = new Location[MAX_VIAS];
    /** Minutes to stay at each via. */
    public int[] viaDurations = new int[MAX_VIAS];
    /** The anti-vias: stations the trip must not pass (as many as MAX_ANTI_VIAS configures, at most {@link #MAX_VIAS}). */
    public Location[] viaStations = new Location[MAX_VIAS];
    public String[] lineFilter;
    public boolean lineFilterInclusive;
    /** The trip a search on trip starts in, with the trip's context from the server. */
    public Connection connection;
    /** The journey (train) the search starts on, and the stop of it where it starts; null for a search from a location. */
    public Journey journey;
    public Stop origin;
    public String tripContext;
    public boolean sotMode;
    public String sotContext;
    public boolean favorite;
    public String handle;
    public boolean pending;
    public String requestVariant;
    /** Interval searches (push): mode and the interval's length in minutes. */
    public int mode;
    public int duration;
    public int resultType = -1;
    public int maxResults = -1;
    public boolean allowNext = true;
    public boolean allowPrevious = true;
    /** Whether the found connections belong to the searched day by their calendar day rather than their departure time. */
    public boolean useCalendar;
    /**
     * The journey filters of the search, as RouteKeys ("type:mode:value:meta:locIdx"); mode 2 keeps
     * filters once set, any other mode rebuilds them from the request and its options.
     */
    public int filterMode;
    public List<RouteKey> journeyFilters;
    /** Set on the copy of a search that a push subscription is made from (PushManager.createConnectionAbo, createIntervalAbo). */
    public boolean forPush;
    /**
     * For an interval subscription, the key of the connection in the result list it was made from
     * (the details screen passes ConnectionList.getConnectionKey to PushManager.createIntervalAbo).
     */
    public String arrivalTime;

    public ConnectionRequestParams(Location startLocation, Location targetLocation, CalendarDate requestTime) {
        this(startLocation, targetLocation, requestTime, true);
    }

    public ConnectionRequestParams(Location startLocation, Location targetLocation, CalendarDate requestTime, boolean departFlag) {
        super(startLocation, requestTime, departFlag);
        this.targetLocation = targetLocation;
    }

    /** A search via the given locations (at most {@link #MAX_VIAS}). */
    public ConnectionRequestParams(Location startLocation, Location targetLocation, Location[] vias, CalendarDate requestTime) {
        this(startLocation, targetLocation, requestTime);
        setVias(vias);
    }

    /** Clears the locations, vias and time, so that the search starts over from its defaults. */
    public void reset() {
        startLocation = null;
        targetLocation = null;
        vias = new Location[MAX_VIAS];
        viaDurations = new int[MAX_VIAS];
        viaStations = new Location[MAX_VIAS];
        setRequestTime(null, true);
    }

    /** A copy, through the query string. */
    public ConnectionRequestParams(ConnectionRequestParams other) {
        this(CoroutineUtils.parseQueryString(other.toQueryString()));
    }

    public ConnectionRequestParams(Map<String, String> values) {
        restoreFromMap(values);
    }

    /** A search that reconstructs the connection of the given reconstruction key: the connection known by its key only. */
    public static ConnectionRequestParams fromReconstructionKey(String key) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("recKey", key);
        ConnectionRequestParams params = new ConnectionRequestParams(null, null, null);
        params.connection = new JsonConnection(json);
        return params;
    }

    /** A search for the given connection's trip: its start, target and departure time. */
    public static ConnectionRequestParams forConnection(ConnectionRequestParams base, Connection connection) {
        ConnectionRequestParams params = new ConnectionRequestParams(base);
        params.connection = connection;
        return params;
    }

    @Override
    public String buildQuery(int mask) {
        StringBuilder result = new StringBuilder("type=0\n");
        result.append(super.buildQuery(mask));
        if ((mask & QUERY_NO_LOCATIONS) == 0) {
            if (targetLocation != null) {
                result.append("targetName=").append(targetLocation.getName()).append("\n");
                result.append("target=").append(targetLocation.getLocationAsString()).append("\n");
            }
            for (int i = 0; i < vias.length; i++) {
                if (vias[i] != null) {
                    result.append("via").append(i).append("Name=").append(vias[i].getName()).append("\n");
                    result.append("via").append(i).append("=").append(vias[i].getLocationAsString()).append("\n");
                    result.append("via").append(i).append("Duration=").append(viaDurations[i]).append("\n");
                }
            }
            for (int i = 0; i < viaStations.length; i++) {
                if (viaStations[i] != null) {
                    result.append("antiVia").append(i).append("Name=").append(viaStations[i].getName()).append("\n");
                    result.append("antiVia").append(i).append("=").append(viaStations[i].getLocationAsString()).append("\n");
                }
            }
        }
        if (lineFilter != null) {
            result.append("lineFilter=").append(String.join(",", lineFilter)).append("\n");
            result.append("lineFilterInclusive=").append(lineFilterInclusive ? 1 : 0).append("\n");
        }
        if (mode != 0) {
            result.append("mode=").append(mode).append("\n");
        }
        if (duration != 0) {
            result.append("duration=").append(duration).append("\n");
        }
        return result.toString();
    }

    @Override
    public void restoreFromMap(Map<String, String> values) {
        super.restoreFromMap(values);
        if (values.containsKey("target")) {
            targetLocation = Location.createLocation(values.get("targetName"), values.get("target"));
        }
        for (int i = 0; i < vias.length; i++) {
            if (values.containsKey("via" + i)) {
                vias[i] = Location.createLocation(values.get("via" + i + "Name"), values.get("via" + i));
                viaDurations[i] = Integer.parseInt(values.get("via" + i + "Duration"));
            }
        }
        for (int i = 0; i < viaStations.length; i++) {
            if (values.containsKey("antiVia" + i)) {
                viaStations[i] = Location.createLocation(values.get("antiVia" + i + "Name"), values.get("antiVia" + i));
            }
        }
        if (values.containsKey("lineFilter")) {
            lineFilter = values.get("lineFilter").split(",");
            lineFilterInclusive = "1".equals(values.get("lineFilterInclusive"));
        }
        if (values.containsKey("mode")) {
            mode = Integer.parseInt(values.get("mode"));
        }
        if (values.containsKey("duration")) {
            duration = Integer.parseInt(values.get("duration"));
        }
    }

    @Override
    public Map<String, Location> getStartLocations() {
        Map<String, Location> locations = super.getStartLocations();
        if (targetLocation != null) {
            locations.put("target", targetLocation);
        }
        for (int i = 0; i < vias.length; i++) {
            if (vias[i] != null) {
                locations.put("via." + i, vias[i]);
            }
        }
        return locations;
    }

    @Override
    public void setLocations(Map<String, Location> locations) {
        super.setLocations(locations);
        if (locations.containsKey("target")) {
            targetLocation = locations.get("target");
        }
        for (int i = 0; i < vias.length; i++) {
            if (locations.containsKey("via." + i)) {
                vias[i] = locations.get("via." + i);
            }
        }
    }

    public void setVias(Location[] locations) {
        clearVias();
        System.arraycopy(locations, 0, vias, 0, Math.min(locations.length, vias.length));
    }

    public void clearVias() {
        Arrays.fill(vias, null);
        Arrays.fill(viaDurations, 0);
    }

    public Location[] getViaLocations() {
        return vias;
    }

    public int[] getViaDurations() {
        return viaDurations;
    }

    public Location[] getViaStations() {
        return viaStations;
    }

    public void clearJourney() {
        journey = null;
        origin = null;
    }

    /** The search runs at the time it is sent (now), as departure or arrival as before. */
    public void resetTime() {
        setRequestTime(null, true);
    }

    /** Leaves a plain search between locations: no trip or journey it starts on. */
    public void normalize() {
        clearJourney();
        connection = null;
        tripContext = null;
        sotMode = false;
        sotContext = null;
    }

    /** The search starts at the location (null: the current position), on the journey it rides only when kept. */
    public void setOrigin(Location start, boolean keepJourney) {
        startLocation = start;
        if (!keepJourney) {
            clearJourney();
        }
    }

    /** The search's own settings go back to their defaults: no vias, the default products and options. */
    public void applyDefaults() {
        clearVias();
        products = -1;
        options.clear();
    }

    /** The name of the journey the search starts on, shown instead of the start's name; null without one. */
    public String getJourneyName() {
        return journey != null ? journey.getName() : null;
    }

    /** The id of the journey's handle, sent as the journey a search on the trip rides. */
    public String getJourneyId() {
        return journey != null ? journey.getHandle().getKey() : null;
    }

    /** Neither an origin nor a destination is set. */
    public boolean isEmpty() {
        return startLocation == null && targetLocation == null;
    }

    /** Origin and destination are both set, so the request can be searched. */
    public boolean isValid() {
        return startLocation != null && targetLocation != null;
    }

    /** "Start - Target", the title of a shortcut to this search. */
    public String getShortcutTitle() {
        return (startLocation != null ? startLocation.getName() : "") + " - " + (targetLocation != null ? targetLocation.getName() : "");
    }
}
