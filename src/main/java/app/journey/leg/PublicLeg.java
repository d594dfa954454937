/*
 * Presents a scheduled public-transport leg read from the shared ConnectionBuffer at baseOffset,
 * legIndex and stopOffset. Name, line, category, number and destination come from fixed string
 * fields or the leg's key–value hashtable, each trimmed and turned to "" or null when empty or
 * "---". getStop() builds departure, arrival and intermediate stops on demand from a station table
 * and a per-leg entry table, and it applies real-time platforms and delays only when the buffer
 * has real-time data. loadData() and loadStopSequence() start tasks from an AsyncTaskFactory.
 * setRoute(), attachData() and StopSequenceCallback store the results that isLoaded(),
 * getPayload() and hasStopSequenceLoaded() report.
 */
package app.journey.leg;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.AbstractKey;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.DataHolder;
import app.data.push.FareInfo;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.Journey;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Operator;
import app.data.push.Leg2;
import app.data.push.Statistics;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Style;
import app.data.push.StyledIcon;
import app.data.push.Timetable;
import app.callbacks.DataLoadListener;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import b.a.u.delegate.HandleImpl;
import app.data.push.delegate.OperatorImpl;
import app.kernel.RequestStatus;
import app.display.IconKeyProvider;
import app.net.AsyncTaskFactory;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Platform;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class PublicLeg implements Leg2 {
    public ConnectionBuffer data;
    /**
     * -1 means no cached index, and getDepartureDate() then computes one.
     */
    public int cachedIndex = -1;
    /**
     * Stored by attachData() and returned by getPayload().
     */
    public DataHolder liveStatus;
    public int legIndex;
    public int stopOffset;
    public int baseOffset;
    public List<Message> messages;
    public final IconKeyProvider translations;
    /**
     * Written only by StopSequenceCallback: true after a completed stop-sequence load, false after
     * an error.
     */
    public boolean stopSequenceLoaded = false;
    public FareInfo polyline;
    /**
     * Nothing in this class assigns it, so getAllStops() returns whatever an outside caller
     * stored, null by default.
     */
    public StopList allStops;

    public PublicLeg(ConnectionBuffer data, int baseOffset, int legIndex, int stopOffset, IconKeyProvider translations) {
        this.data = data;
        this.baseOffset = baseOffset;
        this.legIndex = legIndex;
        this.stopOffset = stopOffset;
        this.translations = translations;
        messages = AboDatabase.readMessages(data, baseOffset, legIndex);
    }

    /**
     * Trims, then removes at most one leading "Dir. " or "nach ", matched case-sensitively. For
     * example, "  nach Nord " becomes "Nord", while "Nach Nord" stays as it is.
     */
    public static String stripDirectionPrefix(String inputString) {
        if (inputString == null) {
            return null;
        }
        for (String str : new String[]{"Dir. ", "nach "}) {
            String trimmedString = inputString.trim();
            if (trimmedString.startsWith(str)) {
                return trimmedString.substring(str.length());
            }
        }
        return inputString.trim();
    }

    /**
     * Never returns null: a missing table, a missing key or a blank value gives "", so callers
     * such as getIcon() can call length() without a check.
     */
    public final String getAttributeValue(String key) {
        Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
        if (elementData != null) {
            String str = elementData.get(key);
            if (str != null && !str.trim().equals("")) {
                return str.trim();
            }
        }
        return "";
    }

    // intermediate stops plus departure and arrival
    public int getTotalStopCount() {
        // A zero or negative entry size leaves only departure and arrival. Otherwise the
        // intermediate count sits at +14 of the leg record, so a stored 5 gives 7 stops, indexed 0
        // to 6.
        if (data.getEntrySize() <= 0) {
            return 2;
        } else {
            return data.readUnsignedShort(stopOffset + data.getRecordBase() + legIndex * data.getRecordSize() + 14) + 2;
        }
    }

    @Override
    public IndexedList<String> getNumbers() {
        AttributeCollection<String> attributes = new AttributeCollection<>();
        // Always exactly one entry, which may be "".
        attributes.add(getJourneyNumber());

        return attributes;
    }

    @Override
    public void loadData(AsyncTaskFactory taskFactory, LoadDataCallback callback) {
        // Each call wraps the same buffer in a new ConnectionImpl and starts the task at once.
        taskFactory.createConnectionTask(data, new ConnectionImpl(data, baseOffset, translations), legIndex, this, callback).execute();
    }

    @Override
    public int getStopCount() {
        return -1;
    }

    @Override
    public Stop getStop(int index) {

        // Index 0 is the departure and the last index is the arrival; the rest shift down by one.
        // With 7 stops in total, getStop(3) reads intermediate stop 2.
        if (index == 0) {
            return StopPointInfo.parseDeparture(this.data, this.baseOffset, this.legIndex, this.stopOffset);
        }

        if (index == getTotalStopCount() - 1) {
            return StopPointInfo.parseArrival(this.data, this.baseOffset, this.legIndex, this.stopOffset);
        }

        index -= 1;
        // The station table starts at the word at 54 and has 14-byte records, chosen through
        // getItemIndex. The station string id is at +0, the time at +2, and p1 and p2 at +6 and
        // +10.
        int stationId = data.readUnsignedShort(data.readInt(54) + data.getItemIndex(stopOffset, legIndex, index) * 14 + 0);
        var stationName = data.readString(stationId);
        int time = data.readInt(data.readInt(54) + 2 + data.getItemIndex(stopOffset, legIndex, index) * 14);
        int p1 = data.readInt(data.readInt(54) + 6 + data.getItemIndex(stopOffset, legIndex, index) * 14);
        int p2 = data.readInt(data.readInt(54) + 10 + data.getItemIndex(stopOffset, legIndex, index) * 14);

        // pstart is this leg's first row in the entry table. Each row has two halves read at
        // matching offsets 12 bytes apart: +0/+12, +2/+14, +4/+16 and +6/+18.
        int pstart = data.readUnsignedShort(data.getRecordBase() + stopOffset + data.getRecordSize() * legIndex + 12);
        String platform = data.readString(data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 0 + 4));
        String prognosisTarget = data.readString(data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 12 + 4));
        String platform2 = data.readString(data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 0 + 6));
        String prognosis2 = data.readString(data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 12 + 6));

        boolean approxDelay = false;
        Hashtable<String, String> m_aboInfo = data.getHashtable(baseOffset, legIndex);
        if (m_aboInfo != null) {
            // Only the exact value "1" sets approxDelay, and it is copied to both approxDelay and
            // targetApprox.
            approxDelay = "1".equals(m_aboInfo.get("approxDelay"));
        }
        int delay = data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 0 + 2);
        // 65535, the all-ones unsigned short, becomes -1. delay and arrivaldelay keep their stored
        // value even without real-time data, while departuredelay and targetdelay are forced to -1
        // then.
        if (delay == 65535)
            delay = -1;

        int departuredelay = data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 12 + 2);
        if (!data.hasRealTime() || departuredelay == 65535)
            departuredelay = -1;

        int arrivaldelay = data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 0 + 0);
        if (arrivaldelay == 65535) {
            arrivaldelay = -1;
        }

        int targetdelay = data.readUnsignedShort(data.getEntryBase() + (pstart + index) * data.getEntrySize() + 12 + 0);
        if (!data.hasRealTime() || targetdelay == 65535)
            targetdelay = -1;

        StopPointInfo stopPointInfo = new StopPointInfo(stationName, time, p1, p2);
        stopPointInfo.approxDelay = approxDelay;
        // platform2 fills platform and platform fills targetPlatform. Each "changed" flag needs
        // real-time data, a prognosis other than "---", and a prognosis that differs from the
        // planned string.
        stopPointInfo.platform = new Platform(StopPointInfo.stripPlatformPrefix(platform2));
        stopPointInfo.platformChanged = data.hasRealTime() && !"---".equals(prognosis2) && !prognosis2.equals(platform2);
        stopPointInfo.departureDelay = departuredelay;
        stopPointInfo.delay = delay;
        stopPointInfo.targetApprox = approxDelay;
        stopPointInfo.targetPlatform = new Platform(StopPointInfo.stripPlatformPrefix(platform));
        stopPointInfo.targetPlatformChanged = data.hasRealTime() && !"---".equals(prognosisTarget) && !prognosisTarget.equals(platform);
        stopPointInfo.targetDelay = targetdelay;
        stopPointInfo.arrivalDelay = arrivaldelay;
        return stopPointInfo;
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
    public void attachData(DataHolder value) {
        liveStatus = value;
    }

    @Override
    public IndexedList<String> getNames() {
        AttributeCollection<String> attributes = new AttributeCollection<>();
        attributes.add(getName());
        return attributes;
    }

    @Override
    public Stop getArrivalStop() {
        return StopPointInfo.parseArrival(this.data, this.baseOffset, this.legIndex, this.stopOffset);
    }

    @Override
    public int getLegCount() {
        return -1;
    }

    // duration packed as days, hours and minutes (DDHHMM)
    @Override
    public int getDuration() {
        // Same packing as the duration of other legs: 75 minutes gives 1 * 100 + 15 = 115.
        int timeTakenInMin = AboDatabase.minutesDifference(data.getSectionField(baseOffset, legIndex, 4), data.getSectionField(baseOffset, legIndex, 0));
        int duration = ((timeTakenInMin / 60) % 24) * 100 + (timeTakenInMin % 60);
        int days = (timeTakenInMin / 60) / 24;
        duration += days * 100 * 100;
        return duration;
    }

    @Override
    public IndexedList<String> getDirections() {
        // Empty when there is no destination; otherwise it holds exactly one node.
        AttributeCollection<String> attributes = new AttributeCollection<>();
        final String destination = getDestination();
        if (destination != null) {
            attributes.items.add(new AttributeNode<>(destination));
        }
        return attributes;
    }

    @Override
    public Stop getDepartureStop() {
        return StopPointInfo.parseDeparture(this.data, this.baseOffset, this.legIndex, this.stopOffset);
    }

    @Override
    public boolean isUpdating() {
        // Always reports true.
        return true;
    }

    @Override
    public String getAdminCode() {
        // null when the leg has no hashtable or no "AdminCode" entry.
        Hashtable<String, String> m_aboInfo = data.getHashtable(baseOffset, legIndex);
        if (m_aboInfo != null) {
            return m_aboInfo.get("AdminCode");
        }
        return null;
    }

    @Override
    public StopList getAllStops() {
        return allStops;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return new LegAttributes(data, baseOffset, legIndex);
    }

    @Override
    public String getCategory() {
        return getAttributeValue("Category");
    }

    @Override
    public Timetable getFrequency() {
        return null;
    }

    @Override
    public String getDestination() {
        String destination = null;
        // With direction data the text comes from the "Direction" attribute keyed by section field
        // 16; otherwise it comes from fixed string field 16. Either way the prefix is stripped,
        // and "---" becomes null.
        if (data.hasDirection()) {
            destination = stripDirectionPrefix(data.getAttribute(data.getSectionField(baseOffset, legIndex, 16), "Direction"));
        } else if (getFieldValue(16) != null) {
            destination = stripDirectionPrefix(getFieldValue(16).trim());
        }

        if ("---".equals(destination)) {
            return null;
        }
        return destination;
    }

    @Override
    public Style getDetailStyle() {
        return getOverviewStyle();
    }

    @Override
    public AbstractKey getHandle() {
        // getDepartureDate() can return null, which is passed on as is.
        return new HandleImpl(3, null, getDepartureStop(), getDepartureDate());
    }

    @Override
    public Icon getIcon() {
        // The icon key comes from the hashtable's "Icon" entry, else from translations for this
        // leg.
        Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
        String iconCode;
        if (elementData != null && elementData.containsKey("Icon")) {
            iconCode = elementData.get("Icon");
        } else {
            iconCode = translations.iconKeyFor(this);
        }

        // The label falls back from line to category to name. For example, line "" and category
        // "ICE" give "ICE"; getName() is also passed as the icon's second text.
        String text = getLineNumber();
        if (text.length() == 0) {
            text = getCategory();
        }
        if (text.length() == 0) {
            text = getName();
        }

        return new StyledIcon(iconCode, text, getName());
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getJourneyNumber() {
        return getAttributeValue("Number");
    }

    @Override
    public String getLineId() {
        return null;
    }

    @Override
    public String getLineNumber() {
        return getAttributeValue("Line");
    }

    @Override
    public String getLineNumberFromContext() {
        return getLineNumber();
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
    public String getName() {
        // Deletes one character of each double space until none remain, collapsing runs of spaces:
        // "RE  5   X" becomes "RE 5 X". Tabs are left untouched.
        StringBuilder s = new StringBuilder(getFieldValue(10).trim());
        int p = -1;
        while ((p = s.toString().indexOf("  ")) != -1) {
            s.deleteCharAt(p);
        }
        return s.toString().trim();
    }

    @Override
    public IndexedList<OperationDays> getOperationDays() {
        AttributeCollection<OperationDays> attributes = new AttributeCollection<>();
        return attributes;
    }

    @Override
    public Operator getOperator() {
        // null without a hashtable. With a table but no "Operator" key, the OperatorImpl gets a
        // null name.
        Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
        if (elementData != null) {
            return new OperatorImpl(elementData.get("Operator"), null);
        }
        return null;
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public Style getOverviewStyle() {
        // The cast holds because getIcon() here always builds a StyledIcon.
        return (StyledIcon) getIcon();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Without real-time data the state is always INTIME.
        if (!data.hasRealTime()) {
            return TalnolorDataTypes.ProblemState.INTIME;
        }

        // Bits 16 and 32 of the word whose low three bits getChangeRating() reads. For example, 20
        // has bit 16 set, so the state is CANCEL, while 20 & 7 = 4 rates the change REACHABLE.
        int flags = data.readInt(stopOffset + data.getRecordBase() + legIndex * data.getRecordSize() + 8);
        if ((flags & 32) == 32 || (flags & 16) == 16) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        } else {
            return TalnolorDataTypes.ProblemState.INTIME;
        }
    }

    @Override
    public int getProductClass() {
        // Any exception while parsing, including a null or non-numeric "Class", yields 0.
        if (data.hasDirection()) {
            try {
                return Integer.parseInt(data.getAttribute(data.getSectionField(baseOffset, legIndex, 16), "Class"));
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getRealTimeDelay() {
        return -1;
    }

    @Override
    public Statistics getStatistics() {
        return null;
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        return this.stopSequenceLoaded;
    }

    @Override
    public CalendarDate getDepartureDate() {
        // With no cached index, days from the first to the last day are scanned for the first on
        // which baseOffset runs. For example, first day 100, last day 106 and first running offset
        // 2 give day 102. If no day runs, the result is null.
        if (cachedIndex == -1) {
            int min = data.getFirstDay();
            int count = data.getLastDay() - min + 1;

            int i = 0;
            while (i < count && !data.isRunningOnDay(baseOffset, i)) {
                ++i;
            }

            if (i >= count) {
                return null;
            } else {
                return CalendarDate.ofDay(min + i);
            }
        } else {
            // cachedIndex is used as the day itself, not as an offset from the first day.
            return CalendarDate.ofDay(cachedIndex);
        }
    }

    @Override
    public boolean isSubscribable() {
        // False only when "ABO" equals "no", ignoring case; a missing table or any other value
        // gives true.
        Hashtable<String, String> elementData = data.getHashtable(baseOffset, legIndex);
        if (elementData != null) {
            String str = elementData.get("ABO");
            if (str != null && str.equalsIgnoreCase("no")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // Same test that getTotalStopCount() uses to decide whether the entry table has anything
        // to read.
        return data.getEntrySize() > 0;
    }

    @Override
    public boolean isAllStopsAvailable() {
        return true;
    }

    @Override
    public FareInfo getRoute() {
        return polyline;
    }

    @Override
    public void loadStopSequence(AsyncTaskFactory taskFactory, LoadDataCallback callback) {
        // The callback is wrapped so stopSequenceLoaded changes before the caller is notified.
        taskFactory.createStationTask(true, this, new StopSequenceCallback(callback)).execute();
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        if (!data.hasRealTime())
            return TalnolorDataTypes.ChangeRating.NO_INFO;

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

    public final String getFieldValue(int index) {
        // The block base is the word at baseOffset * 12 + 76, plus 74; each leg then has a 20-byte
        // block, and index is a byte offset into it. For example, baseOffset 1, legIndex 2 and
        // index 10 read the unsigned short at readInt(88) + 74 + 50.
        return data.readString(data.readUnsignedShort(
                (data.readInt(baseOffset * 12 + 74 + 2) + 74) + legIndex * 20 + index));
    }

    /**
     * Nothing is fetched; the leg reports itself as loaded.
     */
    @Override
    public void reload(AsyncTaskFactory taskFactory, DataLoadListener callback) {
        // Runs synchronously on the caller's thread and hands back this same leg.
        callback.onItemLoaded(this);
    }

    @Override
    public int getPreviousStop() {
        return -1;
    }

    @Override
    public int getProgressIndex() {
        return -1;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getDistance() {
        return -1;
    }

    @Override
    public DataHolder getPayload() {
        // Whatever attachData() last stored, null before then.
        return this.liveStatus;
    }

    @Override
    public boolean applyFilter(boolean enabled) {
        return false;
    }

    @Override
    public int getDelay() {
        return -1;
    }

    @Override
    public Journey getSegment(int index) {
        return null;
    }

    public class StopSequenceCallback implements LoadDataCallback {
        public LoadDataCallback delegate;

        public StopSequenceCallback(LoadDataCallback callback) {
            delegate = callback;
        }

        @Override
        public void onLoadingComplete() {
            // Set before delegating, so the delegate already sees hasStopSequenceLoaded() as true.
            stopSequenceLoaded = true;
            delegate.onLoadingComplete();
        }

        @Override
        public void onLoadingError(RequestStatus errorCode) {
            // An error resets the flag even if an earlier load had succeeded.
            stopSequenceLoaded = false;
            delegate.onLoadingError(errorCode);
        }
    }
}
