/*
 * Builds Stop objects for a leg's departure and arrival stations from a connection buffer.
 * parseArrival and parseDeparture each look up the station in a name table of 14-byte entries and
 * read a planned platform from the section. When the buffer has real-time data, they also read an
 * actual platform and a real-time value from a per-record block. Each parser fills only its own
 * side's fields and leaves the other side at the Java defaults of 0, null and false. The Stop
 * getters then read those fields, while timezone offsets, icons, and the cancelled and hidden
 * flags are fixed.
 */
package app.journey.leg;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Stop;
import b.a.u.delegate.AttributeCollection;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import java.util.Hashtable;

/**
 * Stop point used for both the departure station and the arrival station.
 */
public class StopPointInfo implements Stop {

    public int delay;
    public Location location;
    public boolean platformChanged;
    public Platform platform;
    public Platform targetPlatform;
    public boolean targetPlatformChanged;
    public int departureDelay;
    public int arrivalDelay;
    public int targetDelay;
    public boolean approxDelay;
    public boolean targetApprox;

    /**
     * Trims the input, then removes at most one leading label, checking the labels in array order;
     * each label includes its trailing space. For example, " Gleis 7 " becomes "7", "Gl.  5"
     * becomes " 5" because only one space goes with the label, and "Platform 2" comes back
     * unchanged. A null input throws NullPointerException from trim().
     */
    public static String stripPlatformPrefix(String fullPlatform) {
        String[] prefixes = new String[]{"Pl. ", "Gl. ", "Gleis ", "Voie ", "Bin. ", "Per. "};
        String trimmed = fullPlatform.trim();


        // The bound 6 equals the array length, so adding a label to the array also needs this
        // bound raised.
        for (int index = 0; index < 6; ++index) {
            String prefix = prefixes[index];
            if (trimmed.startsWith(prefix)) {
                trimmed = trimmed.substring(prefix.length());
                break;
            }
        }
        return trimmed;
    }

    public StopPointInfo(String name, int locType, int x, int y) {
        this.location = new Location(name, locType, x, y);
        // A location type of 0 is replaced by type 2 on the new location; any other type is kept
        // as read.
        if (locType == 0) {
            this.location.setType(2);
        }
    }

    public static StopPointInfo parseArrival(ConnectionBuffer reader, int connIndex, int forId, int viewMode) {
        int flagsOffset = 74 + 12 * connIndex + 6;
        reader.readUnsignedShort(flagsOffset);
        Hashtable<String, String> attributes = reader.getHashtable(connIndex, forId);
        // Name-table entries are 14 bytes: a string pointer (unsigned short) at 0, the type at 2,
        // x at 6 and y at 10. The table start is read from offset 54, and section field 6 gives
        // the arrival station's entry index, so index 3 starts 42 bytes into the table.
        int namePtr = reader.readInt(54) + reader.getSectionField(connIndex, forId, 6) * 14;
        String stationName = reader.readString(reader.readUnsignedShort(namePtr));
        int locType = reader.readInt(reader.readInt(54) + reader.getSectionField(connIndex, forId, 6) * 14 + 2);
        int originalLocType = reader.getSectionField(connIndex, forId, 6);
        int locX = reader.readInt(reader.readInt(54) + originalLocType * 14 + 6);
        int locY = reader.readInt(reader.readInt(54) + originalLocType * 14 + 10);

        String plannedPlatform = "";
        // The planned platform is read only when section field 8 equals 2; otherwise it stays
        // empty and the Platform wraps "".
        if (reader.getSectionField(connIndex, forId, 8) == 2) {
            plannedPlatform = reader.getSectionString(connIndex, forId, 14);
        }
        String actualPlatform = plannedPlatform;
        if (reader.hasRealTime()) {
            // The real-time block starts at getRecordBase() + viewMode + getRecordSize() * forId;
            // the arrival side reads its platform pointer at +6 and its time at +2.
            int scheduleIndex = reader.getRecordBase() + viewMode + reader.getRecordSize() * forId;
            int pos = 6;
            actualPlatform = reader.readString(reader.readUnsignedShort(scheduleIndex + pos));
        }
        // Evaluates to false when the section has no attribute table, or when its "approxDelay"
        // entry is missing or holds anything other than "1".
        boolean approxDelay = attributes != null && "1".equals(attributes.get("approxDelay"));
        int delayInMinutes = reader.getSectionField(connIndex, forId, 4);
        int plannedTimeInSecs = reader.getRecordBase() + viewMode + reader.getRecordSize() * forId + 2;
        int departureDelay = reader.readUnsignedShort(plannedTimeInSecs);
        // 65535 marks a missing value
        if (!reader.hasRealTime() || departureDelay == 65535) {
            // Without real-time data the value just read is discarded, so -1 covers both that case
            // and a missing entry.
            departureDelay = -1;
        }

        StopPointInfo stop = new StopPointInfo(stationName, locType, locX, locY);
        stop.approxDelay = approxDelay;
        stop.platform = new Platform(StopPointInfo.stripPlatformPrefix(plannedPlatform));
        // Compares the raw strings before prefix stripping and ignores "---". With planned "Gl.
        // 3", an actual "4" gives true and an actual "---" gives false. Without real-time data the
        // actual platform equals the planned one, so the flag is false.
        stop.platformChanged = !"---".equals(actualPlatform) && !actualPlatform.equals(plannedPlatform);
        stop.departureDelay = departureDelay;
        stop.delay = delayInMinutes;
        return stop;
    }

    public static StopPointInfo parseDeparture(ConnectionBuffer reader, int connIndex, int forId, int viewMode) {
        Hashtable<String, String> attributes = reader.getHashtable(connIndex, forId);

        // Same lookup as in parseArrival, except that section field 2 gives the station index and
        // section string 12 gives the planned platform.
        int namePtr = reader.readInt(54) + reader.getSectionField(connIndex, forId, 2) * 14;
        String stationName = reader.readString(reader.readUnsignedShort(namePtr));
        int locType = reader.readInt(reader.readInt(54) + reader.getSectionField(connIndex, forId, 2) * 14 + 2);
        int originalLocType = reader.getSectionField(connIndex, forId, 2);
        int locX = reader.readInt(reader.readInt(54) + originalLocType * 14 + 6);
        int locY = reader.readInt(reader.readInt(54) + originalLocType * 14 + 10);

        String platform = "";
        if (reader.getSectionField(connIndex, forId, 8) == 2) {
            platform = reader.getSectionString(connIndex, forId, 12);
        }

        String actualPlatform = platform;

        if (reader.hasRealTime()) {
            // For the departure side, the real-time platform pointer sits at +4 of the record
            // block and the time at +0.
            int plannedPlatformIndex = reader.getRecordBase() + viewMode + reader.getRecordSize() * forId;
            int pos = 4;
            actualPlatform = reader.readString(reader.readUnsignedShort(plannedPlatformIndex + pos));
        }
        boolean approxDelay = attributes != null && "1".equals(attributes.get("approxDelay"));
        int delayInMinutes = reader.getSectionField(connIndex, forId, 0);
        int plannedTimeInSecs = reader.getRecordBase() + viewMode + reader.getRecordSize() * forId + 0;
        int arrivalDelay = reader.readUnsignedShort(plannedTimeInSecs);
        // 65535 marks a missing value
        if (!reader.hasRealTime() || arrivalDelay == 65535) {
            arrivalDelay = -1;
        }

        StopPointInfo stop = new StopPointInfo(stationName, locType, locX, locY);
        stop.targetApprox = approxDelay;
        stop.targetPlatform = new Platform(StopPointInfo.stripPlatformPrefix(platform));
        // Follows the same rule as the arrival flag: true only for a real-time platform that
        // differs from the raw planned string and is not "---".
        stop.targetPlatformChanged = !"---".equals(actualPlatform) && !actualPlatform.equals(platform);
        stop.targetDelay = arrivalDelay;
        stop.arrivalDelay = delayInMinutes;
        return stop;
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return new AttributeCollection<>();
    }

    @Override
    public Platform getArrivalPlatform() {
        return this.platform;
    }

    @Override
    public int getArrivalTime() {
        // Returns section field 4 as stored by parseArrival; 0 for a stop built by parseDeparture.
        return this.delay;
    }

    @Override
    public int getArrivalTzOffset() {
        return 0;
    }

    @Override
    public boolean isArrivalApprox() {
        return this.approxDelay;
    }

    @Override
    public int getDepartureTime() {
        // Returns section field 0 as stored by parseDeparture; 0 for a stop built by parseArrival.
        return this.arrivalDelay;
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return this.targetPlatformChanged;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return this.platformChanged;
    }

    @Override
    public int getDepartureTzOffset() {
        return 0;
    }

    @Override
    public Platform getDeparturePlatform() {
        return this.targetPlatform;
    }

    @Override
    public int getArrivalRealTime() {

        // Returns the real-time value from parseArrival, which is -1 when unavailable.
        return this.departureDelay;
    }

    @Override
    public int getDepartureRealTime() {
        // Returns the real-time value from parseDeparture, which is -1 when unavailable, and 0 for
        // a stop built by parseArrival.
        return this.targetDelay;
    }

    @Override
    public boolean isAdditional() {
        return false;
    }

    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }


    @Override
    public boolean isDepartureCancelled() {
        return false;
    }

    @Override
    public boolean isDepartureApprox() {
        return this.targetApprox;
    }

    @Override
    public boolean isArrivalCancelled() {
        return false;
    }

    @Override
    public int getArrivalIcon() {
        return 0;
    }


    @Override
    public int getDepartureIcon() {
        return 0;
    }

    @Override
    public boolean isArrivalHidden() {
        return false;
    }

    @Override
    public boolean isDepartureHidden() {
        return false;
    }


}
