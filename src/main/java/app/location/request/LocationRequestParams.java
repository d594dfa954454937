/*
 * Mutable parameter bundle for a location search. It holds counts, filter and exclusion sets,
 * bounding-box corners, a centre, origin and destination indices, duration and transfer limits,
 * and a date. The copy constructor gives the new object its own sets, corner points, date and a
 * location rebuilt from its name and string form, while center and label are shared with the
 * source. The date doubles as the DateTimeProvider value.
 */
package app.location.request;

import android.text.TextUtils;

import app.data.push.CalendarDate;
import app.datetime.proxy.DateTimeProvider;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LocationRequestParams implements DateTimeProvider {
    public int count;
    public final Set<String> excludedLines;
    public final Set<String> excludedStops;
    public final Set<String> filterLines;
    public int flags;
    public boolean includeFoot;
    public boolean useBoundingBox;
    public boolean hasCenter;
	
    public String label;
    public int priority;
    public CalendarDate options;
	
    public Location location;
	
	public GeoPoint boundingBoxLL;
    public GeoPoint boundingBoxUR;
    public GeoPoint center;
	
    /**
     * Both indices start at -1, and the copy constructor carries them over as they are.
     */
    public int originIndex = -1;
    public int destIndex = -1;
	
    /**
     * The four sets are created empty here and are final, so they are filled in place and never
     * replaced.
     */
    public LocationRequestParams() {
        this.filterLines = new HashSet();
        this.excludedStops = new HashSet();
        this.excludedLines = new HashSet();
        this.viaStops = new HashSet();
    }
	
    public int minDuration;
    public int maxDuration;
    public int minTransfers;
    public int maxTransfers;
    public int walkSpeed;
	
    public final Set<String> viaStops;

    public LocationRequestParams(LocationRequestParams locationRequestParams) {
        this.filterLines = new HashSet();
        this.excludedStops = new HashSet();
        this.excludedLines = new HashSet();
        this.viaStops = new HashSet();
        this.flags = locationRequestParams.flags;
        if (locationRequestParams.location != null) {
            // A new Location is made from the source's name and location string rather than
            // sharing the source object.
            this.location = Location.createLocation(locationRequestParams.location.getName(), locationRequestParams.location.getLocationAsString());
        }
        Set<String> set = locationRequestParams.filterLines;
        // Sets are merged into this object's own fresh sets, so later edits to either instance's
        // sets do not affect the other.
        if (set != null) {
            this.filterLines.addAll(set);
        }
        this.count = locationRequestParams.count;
        this.includeFoot = locationRequestParams.includeFoot;
        this.useBoundingBox = locationRequestParams.useBoundingBox;
        this.hasCenter = locationRequestParams.hasCenter;
        GeoPoint geoPoint = locationRequestParams.boundingBoxLL;
        if (geoPoint != null) {
            // Corners are rebuilt from latitude and longitude, giving the copy separate GeoPoint
            // objects.
            this.boundingBoxLL = new GeoPoint(geoPoint.getLatitudeE6(), locationRequestParams.boundingBoxLL.getLongitudeE6());
        }
        GeoPoint geoPoint2 = locationRequestParams.boundingBoxUR;
        if (geoPoint2 != null) {
            this.boundingBoxUR = new GeoPoint(geoPoint2.getLatitudeE6(), locationRequestParams.boundingBoxUR.getLongitudeE6());
        }
        CalendarDate calendarDate = locationRequestParams.options;
        if (calendarDate != null) {
            this.options = new CalendarDate(calendarDate);
        }
        this.originIndex = locationRequestParams.originIndex;
        this.minTransfers = locationRequestParams.minTransfers;
        this.maxTransfers = locationRequestParams.maxTransfers;
        Set<String> set2 = locationRequestParams.excludedStops;
        if (set2 != null) {
            this.excludedStops.addAll(set2);
        }
        Set<String> set3 = locationRequestParams.excludedLines;
        if (set3 != null) {
            this.excludedLines.addAll(set3);
        }
        // Unlike the corners, the centre point is the same object in both instances.
        this.center = locationRequestParams.center;
        this.destIndex = locationRequestParams.destIndex;
        Set<String> set4 = locationRequestParams.viaStops;
        if (set4 != null) {
            this.viaStops.addAll(set4);
        }
        this.minDuration = locationRequestParams.minDuration;
        this.maxDuration = locationRequestParams.maxDuration;
        this.walkSpeed = locationRequestParams.walkSpeed;
        this.label = locationRequestParams.label;
        this.priority = locationRequestParams.priority;
    }

    /**
     * Non-empty strings are added, and null or empty entries are skipped. Once the set is
     * non-empty, bit 4 is ORed into flags, so flags 1 plus one line gives 5. An empty or null
     * collection leaves flags unchanged, even if the set already held lines.
     */
    public void addFilterLines(Collection<String> collection) {
        if (collection != null) {
            for (String str : collection) {
                if (!TextUtils.isEmpty(str)) {
                    this.filterLines.add(str);
                }
                if (this.filterLines.size() > 0) {
                    this.flags = 4 | this.flags;
                }
            }
        }
    }

    @Override
    public CalendarDate getValue() {
        return this.options;
    }

    @Override
    public void setValue(CalendarDate calendarDate) {
        this.options = calendarDate;
    }
}
