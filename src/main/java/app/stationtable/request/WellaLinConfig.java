/*
 * Parameters of a station board request for arrivals or departures, adding destinations, a text
 * filter, a train pair, a board URL and an optional journey with its reference stop to the shared
 * request parameters. buildQuery writes key lines that the map constructor reads back, and the
 * copy constructor relies on this round trip. setLocations and getStartLocations use keys of the
 * form "possibleDestinations.i" for destinations, next to the base locations. buildQuery writes
 * none of mast, journey and referenceStop.
 */
package app.stationtable.request;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Journey;
import app.data.push.Stop;
import app.kernel.RequestParams;
import app.navigation.SettingsHolder;

import de.talnolor.data.Location;
import de.talnolor.proguard.Keep;

import java.util.Map;
import java.util.Vector;

/**
 * Configuration of a station board request, either for arrivals or departures.
 */
public class WellaLinConfig extends RequestParams {

    public boolean mast;
    public Location[] possibleDestinations;
    public String textFilter;
    public int startStationTrain;
    public int targetStationTrain;
    public String wellaLinUrl;
    /** The journey whose stop the board is asked for, with that stop; both null for a plain board. */
    public Journey journey;
    public Stop referenceStop;

    @Override
    public String buildQuery(int mask) {
        StringBuilder result = new StringBuilder(2048);

        // The type line comes first, followed by the base parameters built for the same mask.
        result.append("type=").append(1).append("\n");
        result.append(super.buildQuery(mask));

        // destinations and text filter are left out when bit 0x400 is set
        if ((mask & 0x400) == 0) {
            if (possibleDestinations != null) {
                for (int i = 0; i < possibleDestinations.length; i++) {
                    // Each destination i gives two lines, "possibleDestinations{i}Name" and
                    // "possibleDestinations{i}", which the map constructor reads back in index
                    // order.
                    result.append("possibleDestinations").append(i).append("Name=")
                            .append(possibleDestinations[i].getName()).append("\n");
                    result.append("possibleDestinations").append(i).append("=")
                            .append(possibleDestinations[i].getLocationAsString()).append("\n");
                }
            }

            if (textFilter != null) {
                result.append("textFilter=").append(textFilter).append("\n");
            }
        }

        // The target value is written only together with a non-zero start value, even when the
        // target itself is zero.
        if (startStationTrain != 0) {
            result.append("iStartStationTrain=").append(startStationTrain).append("\n");
            result.append("iTargetStationTrain=").append(targetStationTrain).append("\n");
        }

        if (wellaLinUrl != null) {
            result.append("stboardurl=").append(wellaLinUrl).append("\n");
        }

        return result.toString();
    }

    @Override
    public void setLocations(Map<String, Location> locations) {
        super.setLocations(locations);

        if (possibleDestinations != null) {
            for (int i = 0; i < possibleDestinations.length; i++) {
                // Only indexes found in the map are replaced; other entries keep their location,
                // and map keys past the array length are ignored.
                if (locations.containsKey("possibleDestinations." + i)) {
                    possibleDestinations[i] = locations.get("possibleDestinations." + i);
                }
            }
        }
    }

    public CalendarDate getDepartureTime() {
        return referenceStop != null ? getStopDateTime(referenceStop.getDepartureTime()) : null;
    }

    public CalendarDate getArrivalTime() {
        return referenceStop != null ? getStopDateTime(referenceStop.getArrivalTime()) : null;
    }

    /**
     * A time of the reference stop on the day the journey starts (today when the journey has no
     * date), as MyTrainSearchScreen dates it; null when the stop has no such time.
     */
    private CalendarDate getStopDateTime(int time) {
        // Negative times give null. For example, a reference stop whose departure time is -1 makes
        // getDepartureTime return null.
        if (time < 0) {
            return null;
        }
        CalendarDate day = journey != null ? journey.getAllStops().getDepartureDate() : null;
        // The day comes from the journey's first departure date, or from the current date when
        // there is no journey or no date. The stop's time is then set on that day.
        return new CalendarDate((day != null ? day : new CalendarDate()).getDay(), time);
    }

    /** The id of the journey's handle, sent as the journey the board belongs to. */
    public String getHandle() {
        return journey != null ? journey.getHandle().getKey() : null;
    }

    @Override
    public int getDefaultProducts() {
        return SettingsHolder.instance.maxPrice;
    }

    @Override
    public Map<String, Location> getStartLocations() {
        Map<String, Location> result = super.getStartLocations();
        if (possibleDestinations != null) {
            for (int i = 0; i < possibleDestinations.length; i++) {
                // Null destinations are skipped, so only set entries are returned, under the same
                // keys that setLocations reads.
                if (possibleDestinations[i] != null) {
                    result.put("possibleDestinations." + i, possibleDestinations[i]);
                }
            }
        }
        return result;
    }

    @Override
    public boolean canWalk() {
        // Walking is possible only on departure boards, and then only if the base class also
        // allows it.
        return departFlag && super.canWalk();
    }

    @Keep
    public WellaLinConfig(Map<String, String> values) {
        super.restoreFromMap(values);

        Vector<Location> possibleDestinations = new Vector<>();
        String key = "possibleDestinations";

        // Indexes are read from 0 upward and reading stops at the first missing one. Keys for 0
        // and 2 give only one destination. With no entries, the array stays null rather than
        // empty.
        while (values.containsKey(key + possibleDestinations.size())) {
            possibleDestinations.addElement(Location.createLocation(
                    values.get(key + possibleDestinations.size() + "Name"),
                    values.get(key + possibleDestinations.size())
            ));
        }
        if (possibleDestinations.size() > 0) {
            this.possibleDestinations = new Location[possibleDestinations.size()];
            possibleDestinations.copyInto(this.possibleDestinations);
        }

        if (values.get("textFilter") != null) {
            textFilter = values.get("textFilter");
        }
        if (values.get("iStartStationTrain") != null) {
            startStationTrain = Integer.parseInt(values.get("iStartStationTrain"));
            // If iStartStationTrain is present but iTargetStationTrain is missing,
            // Integer.parseInt receives null and throws NumberFormatException.
            targetStationTrain = Integer.parseInt(values.get("iTargetStationTrain"));
        }
        String url = values.get("stboardurl");
        if (url != null) {
            wellaLinUrl = url;
        }
    }

    public WellaLinConfig(Location stop, CalendarDate date, boolean departure) {
        super(stop, date, departure);
    }

    public WellaLinConfig() {
    }

    public WellaLinConfig(WellaLinConfig other) {
        // The copy is made through toQueryString and the map constructor. That constructor reads
        // none of mast, journey or referenceStop, so they keep their defaults in the copy.
        this(CoroutineUtils.parseQueryString(other.toQueryString()));
    }
}
