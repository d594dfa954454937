package app.line.details;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.datetime.proxy.DateTimeProvider;
import app.kernel.RequestParams;

import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes.ZugPosMode;

/**
 * A search for journeys: by train number or name (train search; the start location is the stop it
 * calls at) or by area (the journeys on the map: viewport, time window, position mode and filters).
 * The date and time buttons of the train search edit its request time.
 */
public class JourneyRequest extends RequestParams implements DateTimeProvider {
    public String journeyNumber;
    /** Whether the search leaves the date or the time of requestTime out. */
    public boolean dateUnset;
    public boolean timeUnset;
    public String uicFilterValue;

    public GeoRect viewport;
    public int timeWindow;
    public int minChanges;
    public int maxChanges;
    public ZugPosMode positionMode;
    public boolean directOnly;
    /** Only this journey, or only the journeys of this connection, or of the named stations. */
    public Journey journey2;
    public Connection stationInfo;
    public String fallbackName;

    public String getJourneyName() {
        return journeyNumber;
    }

    /**
     * The product bits as the server's product filter, or null for the default products.
     */
    public String getProductFilter() {
        return products >= 0 ? String.valueOf(products) : null;
    }

    @Override
    public void setValue(CalendarDate value) {
        applyRequestTime(value, false);
    }

    @Override
    public CalendarDate getValue() {
        return requestTime;
    }
}
