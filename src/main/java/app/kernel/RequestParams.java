package app.kernel;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.conn.search.ConnectionRequestParams;
import app.navigation.SettingsHolder;
import app.stationtable.request.WellaLinConfig;
import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;

/**
 * The common part of a search request: start location, time, departure or arrival, products,
 * realtime mode and request options. A request is stored as a query string, one key=value per
 * line, that {@link #parse(String)} reads back into the request type it was written from.
 */
public class RequestParams {

    /** buildQuery mask bits: leave out the locations, the time. */
    public static final int QUERY_NO_LOCATIONS = 0x1;
    public static final int QUERY_NO_TIME = 0x2;

    public Location startLocation;
    /** The requested time; null means now. */
    public CalendarDate requestTime;
    public boolean departFlag = true;
    /** Set when the time was applied as "now", to be replaced by the time the search runs. */
    public boolean requestTimeNow;
    /** Product bits to search with, or -1 for the default products. */
    public int products = -1;
    public TalnolorDataTypes.RealtimeMode realtimeMode;
    /** Online or offline data for the search; null keeps the service's current source. */
    public TalnolorDataTypes.SearchMode searchMode;
    public Map<String, Object> options = new HashMap<>();

    public RequestParams() {
    }

    public RequestParams(Location startLocation, CalendarDate requestTime, boolean departFlag) {
        this.startLocation = startLocation;
        this.requestTime = requestTime;
        this.departFlag = departFlag;
    }

    /** Reads a request written by {@link #toQueryString()}: station boards (type 1) or connections. */
    public static RequestParams parse(String query) {
        Map<String, String> values = CoroutineUtils.parseQueryString(query);
        return "1".equals(values.get("type")) ? new WellaLinConfig(values) : new ConnectionRequestParams(values);
    }

    /** Reads a request of the given type, through its constructor taking the query's map. */
    public static <T extends RequestParams> T parseParams(Class<T> type, String query) {
        try {
            return type.getConstructor(Map.class).newInstance(CoroutineUtils.parseQueryString(query));
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot read " + type.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("cannot read " + type.getName(), e.getCause());
        }
    }

    public String toQueryString() {
        return buildQuery(0);
    }

    /** One key=value per line; the mask's bits leave parts out. */
    public String buildQuery(int mask) {
        StringBuilder result = new StringBuilder();
        if ((mask & QUERY_NO_LOCATIONS) == 0 && startLocation != null) {
            result.append("startName=").append(startLocation.getName()).append("\n");
            result.append("start=").append(startLocation.getLocationAsString()).append("\n");
        }
        if ((mask & QUERY_NO_TIME) == 0 && requestTime != null) {
            result.append("time=").append(requestTime.serialize()).append("\n");
        }
        result.append("departure=").append(departFlag ? 1 : 0).append("\n");
        if (products >= 0) {
            result.append("products=").append(products).append("\n");
        }
        if (realtimeMode != null) {
            result.append("realtime=").append(realtimeMode.name()).append("\n");
        }
        for (Map.Entry<String, Object> option : new java.util.TreeMap<>(options).entrySet()) {
            result.append("option.").append(option.getKey()).append("=").append(option.getValue()).append("\n");
        }
        return result.toString();
    }

    /** Sets the fields that {@link #buildQuery(int)} wrote into the map. */
    public void restoreFromMap(Map<String, String> values) {
        if (values.containsKey("start")) {
            startLocation = Location.createLocation(values.get("startName"), values.get("start"));
        }
        requestTime = values.containsKey("time") ? CalendarDate.parse(values.get("time")) : null;
        departFlag = !"0".equals(values.get("departure"));
        products = values.containsKey("products") ? Integer.parseInt(values.get("products")) : -1;
        realtimeMode = values.containsKey("realtime") ? TalnolorDataTypes.RealtimeMode.valueOf(values.get("realtime")) : null;
        RequestOptionMap available = createOptionMap();
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (value.getKey().startsWith("option.")) {
                String key = value.getKey().substring("option.".length());
                options.put(key, parseOption(available.get(key), value.getValue()));
            }
        }
    }

    private static Object parseOption(RequestOption option, String text) {
        Object defaultValue = option != null ? option.getDefaultValue() : null;
        if (defaultValue instanceof Integer) {
            return Integer.valueOf(text);
        }
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    /** The request options this request may carry. */
    public RequestOptionMap createOptionMap() {
        return SettingsHolder.instance.getRequestOptionMap();
    }

    public void setOption(String key, Object value) {
        options.put(key, value);
    }

    /** The option's value, or its default when the request doesn't set it. */
    public Object getOptionOrDefault(String key) {
        if (options.containsKey(key)) {
            return options.get(key);
        }
        RequestOption option = createOptionMap().get(key);
        return option != null ? option.getDefaultValue() : null;
    }

    /** Sets the time (null for now), keeping departure or arrival. */
    public void applyRequestTime(CalendarDate time, boolean now) {
        requestTime = time != null ? new CalendarDate(time) : null;
        requestTimeNow = now;
    }

    public void setRequestTime(CalendarDate time, boolean now) {
        applyRequestTime(time, now);
    }

    public int getDefaultProducts() {
        return SettingsHolder.instance.maxPrice;
    }

    /** Sets the product bits from the boxed value that Kotlin callers pass; null means the default products. */
    public void setProductsField(Integer products) {
        this.products = products != null ? products : -1;
    }

    public int getProducts() {
        return products;
    }

    public int getProductsOrDefault() {
        return products >= 0 ? products : getDefaultProducts();
    }

    /** The locations of the request by key, for resolving them; see {@link #setLocations(Map)}. */
    public Map<String, Location> getStartLocations() {
        Map<String, Location> locations = new LinkedHashMap<>();
        if (startLocation != null) {
            locations.put("start", startLocation);
        }
        return locations;
    }

    public void setLocations(Map<String, Location> locations) {
        if (locations.containsKey("start")) {
            startLocation = locations.get("start");
        }
    }

    /** Whether the request may start with a walk: only from a location that is not a station. */
    public boolean canWalk() {
        return startLocation != null && startLocation.getType() != Location.TYP_STATION;
    }
}
