/*
 * Presents a bike, car, walk, transfer or deviation leg of a connection whose bytes live in a
 * shared ConnectionBuffer, located by baseOffset, legIndex and stopOffset. The constructor reads
 * the leg's messages once. For a leg that isOnTime() accepts, it also builds the path segments and
 * a route geometry from the leg's coordinate block. Every other getter reads the buffer again at
 * call time. getType() classifies the leg, and isOnTime(), getIcon() and both style getters depend
 * on it, while loadData() never fetches anything, so the setters are the only other way to supply
 * stops or a route.
 */
package app.journey.leg;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Attribute;
import app.data.push.FareInfo;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.Leg;
import app.data.push.Message;
import app.data.push.PathSegment;
import app.data.push.Route;
import app.data.push.RouteOverview;
import app.data.push.Stop;
import app.data.push.Style;
import app.data.push.StyledIcon;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.TextAttribute;
import app.kernel.RequestStatus;
import app.display.IconKeyProvider;
import app.net.AsyncTaskFactory;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class GisLeg implements Leg {
    public List<Message> messages;
    public FareInfo polyline;
    public Vector<PathSegment> stops;
    public final int legIndex;
    public final int baseOffset;
    public final int stopOffset;
    /**
     * Shared buffer that all getters read on each call; nothing beyond messages, stops and
     * polyline is cached.
     */
    public final ConnectionBuffer data;
    public final IconKeyProvider translations;

    public GisLeg(ConnectionBuffer data, int baseOffset, int legIndex, int stopOffset, IconKeyProvider translations) {
        this.data = data;
        this.baseOffset = baseOffset;
        this.legIndex = legIndex;
        this.stopOffset = stopOffset;
        this.translations = translations;
        // Read once here; getMessage and getMessageCount index into this list, so it must be
        // non-null for them to work.
        messages = AboDatabase.readMessages(data, baseOffset, legIndex);
        // Stops and the polyline are built only here, and only for a first or last BIKE, CAR or
        // WALK leg. Any other leg keeps both null, so hasPathSegments() and isLoaded() return false until
        // a setter is called.
        if (isOnTime()) {
            stops = new Vector<>();
            // Bit 0 of the word at 66 chooses between per-point stop records (set) and a single
            // text description (clear).
            if ((data.readInt(66) & 1) == 1)
            {

                // The count is the first unsigned short at getPointsOffset(). It is taken as 0
                // when the word at 62 is zero or section field 14 is not positive, so no record is
                // read from an absent block.
                int tpCount = (((data.readInt(66) & 1) == 1) && data.readInt(62) > 0
                        && data.getSectionField(baseOffset, legIndex, 14) > 0)
                        ? data.readUnsignedShort(getPointsOffset() + 0)
                        : 0;
                // Each GisStop keeps only its index; its getters read the 12-byte record from the
                // buffer whenever they are called.
                for (int i = 0; i < tpCount; ++i) {
                    stops.add(new GisStop(i));
                }
            }
            else
            {
                // A null or empty section string 12 adds nothing, leaving stops as an empty
                // vector, so hasPathSegments() is still true.
                String desc = data.getSectionString(baseOffset, legIndex, 12);
                if (desc != null && desc.length() > 0) {
                    stops.add(new TextAttribute(desc));
                }
            }
            // With no coordinate pairs, polyline stays null and isLoaded() reports false.
            if (getPointCount() != 0) {
                Vector<GeoPoint> tmp = new Vector<>();
                int jjStart = data.getSectionField(baseOffset, legIndex, 14);
                for (int jj = 0; jj < getPointCount(); ++jj) {
                    // Pairs follow the 2-byte count at readInt(62) + field 14, 8 bytes each,
                    // latitude at +0 and longitude at +4. For example, with the word at 62 = 1000
                    // and field 14 = 40, pair 3 starts at 1000 + 40 + 2 + 24 = 1066. The two
                    // values are handed to GeoPoint with longitude first.
                    int ofs = jjStart + data.readInt(62) + 2 + jj * 8;
                    int latti = data.readInt(ofs + 0);
                    int longi = data.readInt(ofs + 4);
                    tmp.add(new GeoPoint(longi, latti));
                }

                // The geometry is drawn with the same StyledIcon that getIcon() builds, including
                // its resolved colour.
                var detailStyle = getOverviewStyle();

                FareInfo.GeometryBuilder rb = new FareInfo.GeometryBuilder();
                rb.add(new RouteOverview(tmp, detailStyle));
                polyline = rb.build();
            }
        }
    }


    @Override
    public Stop getArrivalStop() {
        return StopPointInfo.parseArrival(this.data, this.baseOffset, this.legIndex, this.stopOffset);
    }

    // duration packed as days, hours and minutes (DDHHMM)
    @Override
    public int getDuration() {
        // Section fields 4 and 0 give the minutes taken. For example, 1565 minutes is 26 hours and
        // 5 minutes: (26 % 24) * 100 + 5 = 205, plus 1 day * 10000, giving 10205.
        int timeTakenInMin = AboDatabase.minutesDifference(data.getSectionField(baseOffset, legIndex, 4), data.getSectionField(baseOffset, legIndex, 0));
        int duration = ((timeTakenInMin / 60) % 24) * 100 + (timeTakenInMin % 60);
        int days = (timeTakenInMin / 60) / 24;
        duration += days * 100 * 100;
        return duration;
    }

    @Override
    public Stop getDepartureStop() {
        return StopPointInfo.parseDeparture(this.data, this.baseOffset, this.legIndex, this.stopOffset);
    }

    /**
     * Each stop is a 12-byte record at getPointsOffset() + 2 + index * 12. It holds 2-byte values
     * at +0 (id string), +2 and +4 (its first and last point), +6 (name string) and +8 (platform
     * string).
     */
    public class GisStop implements PathSegment {
        public final int index;

        public GisStop(int index) {
            this.index = index;
        }

        @Override
        public int getFromIndex() {
            // Unsigned short at +2 of this stop's record.
            return data.readUnsignedShort(getPointsOffset() + 2 + index * 12 + 2);
        }

        @Override
        public String getPlatform() {
            String sttt = data.readString(data.readUnsignedShort(getPointsOffset() + 2 + index * 12 + 8));
            // "---" marks a missing platform and is mapped to null; getName() does the same,
            // getId() does not.
            return "---".equals(sttt) ? null : sttt;
        }

        @Override
        public IndexedList<Attribute> getAttributes() {
            // A new empty collection on every call; these stops carry no attributes, distance or
            // messages.
            return new AttributeCollection<>();
        }

        @Override
        public String getName() {
            String lll = data.readString(data.readUnsignedShort(getPointsOffset() + 2 + index * 12 + 6));
            return "---".equals(lll) ? null : lll;
        }

        @Override
        public String getId() {
            return data.readString(data.readUnsignedShort(getPointsOffset() + 2 + index * 12 + 0));
        }

        @Override
        public int getToIndex() {
            return data.readUnsignedShort(getPointsOffset() + 2 + index * 12 + 4);
        }

        @Override
        public int getDistance() {
            return 0;
        }

        @Override
        public Message getMessage(int index) {
            return null;
        }

        @Override
        public int getMessageCount() {
            return 0;
        }
    }

    @Override
    public Vector<PathSegment> getPathSegments() {
        // Returns the field itself, so changes a caller makes to the vector change this leg's
        // segments.
        return stops;
    }

    @Override
    public void loadData(AsyncTaskFactory taskFactory, LoadDataCallback callback) {
        // Fetches nothing: it reports an UNKNOWN error with an empty message straight away on the
        // caller's thread, so a route comes only from the constructor or setRoute().
        callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.UNKNOWN, ""));
    }

    @Override
    public boolean isLoaded() {
        return polyline != null;
    }

    @Override
    public void setRoute(FareInfo value) {
        polyline = value;
    }

    @Override
    public void setPathSegments(Vector<PathSegment> value) {
        // Passing null makes hasPathSegments() return false.
        stops = value;
    }

    @Override
    public int getStopCount() {
        return -1;
    }

    @Override
    public boolean isWalk() {
        return false;
    }

    @Override
    public String getMode() {
        return null;
    }

    @Override
    public Route getBlock() {
        return null;
    }

    @Override
    public int getDistance() {
        return -1;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    public final int getPointCount() {
        // A zero word at 62 means no coordinate block for this leg, so the count is 0 without
        // reading further.
        if (data.readInt(62) == 0) {
            return 0;
        }
        int jjStart = data.getSectionField(baseOffset, legIndex, 14);

        // The count is the unsigned short at the very start of the leg's block (word at 62 plus
        // section field 14).
        int count = data.readUnsignedShort(data.readInt(62) + jjStart + 0);
        return count;
    }


    // stop records follow the count and the 8-byte coordinate pairs
    public final int getPointsOffset() {
        int jjStart = data.getSectionField(baseOffset, legIndex, 14);
        // Skips the 2-byte count and all 8-byte pairs. For example, with 1000, 40 and 3 points,
        // stop records start at 1000 + 40 + 2 + 24 = 1066.
        return data.readInt(62) + jjStart + 2 + getPointCount() * 8;
    }

    @Override
    public boolean isOnTime() {
        // the first and the last leg could be special
        int legCount = data.readUnsignedShort(74 + (baseOffset * 12) + 6);
        // getType() yields only TRANSFER, DEVIATION, UNKNOWN, BIKE, CAR or WALK, so this holds
        // just for BIKE, CAR or WALK. With legCount 4, only legs 0 and 3 can qualify, never 1 or
        // 2.
        if ((legIndex == 0 || legIndex == legCount - 1) &&
                (getType() != TalnolorDataTypes.IVGisType.TRANSFER && getType() != TalnolorDataTypes.IVGisType.DEVIATION
                        && getType() != TalnolorDataTypes.IVGisType.UNKNOWN)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLegCount() {
        return -1;
    }

    @Override
    public int getRealTimeDelay() {
        return -1;
    }

    @Override
    public int getDelay() {
        return -1;
    }

    @Override
    public boolean applyFilter(boolean enabled) {
        return false;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // A new LegAttributes view over the buffer on each call.
        return new LegAttributes(data, baseOffset, legIndex);
    }

    @Override
    public boolean isPrivate() {
        // True only when the leg's hashtable has "Hide" equal to exactly "1"; a missing table or
        // any other value gives false.
        Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
        if (elementData != null) {
            String str = elementData.get("Hide");
            if (str != null && str.equals("1")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Style getDetailStyle() {
        return getOverviewStyle();
    }

    @Override
    public Icon getIcon() {
        // An "Icon" entry in the leg's hashtable wins, even if empty. Otherwise the type name is
        // looked up through translations, with null replaced by "", and the colour comes from
        // CoroutineUtils.resolveColor(this).
        Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
        String iconCode;
        if (elementData != null && elementData.containsKey("Icon")) {
            iconCode = elementData.get("Icon");
        } else {
            iconCode = translations.lookupIconKey(getType().toString());
            if (iconCode == null)
                iconCode = "";
        }

        return new StyledIcon(iconCode, "", null, CoroutineUtils.resolveColor(this));
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Style getOverviewStyle() {
        // The cast holds because getIcon() here always builds a StyledIcon.
        return (StyledIcon) getIcon();
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        // Section field 8 selects the type: 3 gives TRANSFER, 4 gives DEVIATION and 1 gives a
        // routed type. Any other value gives UNKNOWN.
        if (data.getSectionField(baseOffset, legIndex, 8) == 3) {
            return TalnolorDataTypes.IVGisType.TRANSFER;
        }
        if (data.getSectionField(baseOffset, legIndex, 8) == 1) {
            Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
            // A Hashtable cannot hold null values, so once the key is present the switch gets a
            // non-null string. A missing key or any value other than BIKE, CAR or FOOT falls
            // through to WALK.
            if (elementData != null && elementData.containsKey("GisRoutingType")) {
                String type = elementData.get("GisRoutingType");
                switch (type) {
                    case "BIKE":
                        return TalnolorDataTypes.IVGisType.BIKE;
                    case "CAR":
                        return TalnolorDataTypes.IVGisType.CAR;
                    case "FOOT":
                        return TalnolorDataTypes.IVGisType.WALK;
                }
            }
            return TalnolorDataTypes.IVGisType.WALK;
        }
        if (data.getSectionField(baseOffset, legIndex, 8) == 4) {
            return TalnolorDataTypes.IVGisType.DEVIATION;
        }
        return TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    @Override
    public FareInfo getRoute() {
        return polyline;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        // Without real-time data the rating is always NO_INFO, whatever the buffer holds.
        if (!data.hasRealTime()) {
            return TalnolorDataTypes.ChangeRating.NO_INFO;
        }

        // Only the low three bits of the leg record's word at +8 matter. For example, 28 & 7 = 4
        // gives REACHABLE, and values 0, 3, 6 and 7 map to NO_INFO.
        int changeRatingColor = data.readInt(stopOffset + data.getRecordBase() + legIndex * data.getRecordSize() + 8) & 7;

        switch (changeRatingColor) {
            case 1:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;

            case 2:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;

            case 4:
                return TalnolorDataTypes.ChangeRating.REACHABLE;

            case 5:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;

            default:

                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    @Override
    public boolean hasPathSegments() {
        return stops != null;
    }
}
