/*
 * Builds a mutable stop record for one end of a connection section from the HCI response model and
 * serves it through the Stop getters. ofArrivalSection and ofDepartureSection pick a section by
 * index, read its journey's approximate-delay flag and pass the section's arrival or departure
 * stop on to ofArrivalStop or ofDepartureStop, while ofStop fills both sides from a single stop.
 * Each factory resolves the location through the shared HCICommon lists and constructs the
 * instance, which copies the location's messages. It then sets times, platforms and flags, type A
 * remarks, stop messages via addStopMessages, and both time zone offsets. Unset times stay -1 and
 * unset offsets stay 0.
 */
package app.connection.section;

import app.talnolor.parser.HciLocationMapper;
import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Stop;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.data.push.delegate.DefaultAttribute;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStopInfo implements Stop {
    public boolean approxArrival;
    public boolean approxDeparture;
    /**
     * Planned arrival time as returned by AboDatabase.parseTalnolorTime; -1 means the stop gave no
     * planned time or only the departure side was filled.
     */
    public int arrivalTime = -1;
    /**
     * Real-time arrival; -1 when the stop carries no real-time value, so callers must check before
     * comparing it with arrivalTime.
     */
    public int arrivalRealTime = -1;
    /**
     * Copied from the stop's ATZOffset by every factory, 0 when the stop has none.
     */
    public int arrivalTzOffset;
    public boolean arrivalCancelled;
    public boolean arrivalHidden;
    public boolean arrivalPlatformChanged;
    /**
     * Either the planned or the real-time platform, chosen by the rule in the factories; may be
     * null when neither exists.
     */
    public Platform arrivalPlatform;
    public int departureTime = -1;
    public int departureRealTime = -1;
    public int departureTzOffset;
    /**
     * Foreground colour from AboDatabase.getIconFgColor for the stop's departure icon reference;
     * stays 0 unless a departure-side factory sets it.
     */
    public int departureIcon = 0;
    public int arrivalIcon = 0;
    public boolean departureCancelled;
    public boolean departureHidden;
    public boolean departurePlatformChanged;
    public Platform departurePlatform;
    public boolean additional;
    public Location location;
    /**
     * Set only when the stop carries an arrival direction location index; otherwise null.
     */
    public Location arrivalDirection;
    public Location departureDirection;
    /**
     * Filled in two steps: the constructor adds the location's messages, then addStopMessages
     * appends the stop's own messages after them.
     */
    public List<Message> messages;
    /**
     * Holds only remarks of type A that the stop's location refers to, in reference order.
     */
    public AttributeCollection<Attribute> remarks;

    /**
     * Maps the location with a fresh HciLocationMapper and seeds messages from the mapped
     * location, so every factory must construct the instance before calling addStopMessages, which
     * reads location's name.
     */
    public ConnectionStopInfo(HCILocation location, HCICommon common) {

        this.location = new HciLocationMapper().toLocation(location, common);

        messages = new ArrayList<>();
        remarks = new AttributeCollection<>();

        for (int i=0; i<this.location.getMessageCount(); i++)
            messages.add(this.location.getMessage(i));
    }

    /**
     * Looks up the section at sectionIndex and builds from its arrival stop. approxDelay is false
     * when the section has no journey entry.
     */
    public static ConnectionStopInfo ofArrivalSection(HCIConnection journey, HCICommon common, int sectionIndex) {
        HCIConSection sec = journey.getSecL().get(sectionIndex);

        boolean approxDelay = sec.getJny() != null ? sec.getJny().getApproxDelay() : false;
        return ofArrivalStop(common, sec.getArr(), approxDelay);
    }

    public static ConnectionStopInfo ofArrivalStop(HCICommon common, HCIJourneyStop stop, boolean approxDelay) {
        // getOrNull resolves the stop's location index against common's location list; the same
        // HCILocation is mapped by the constructor and read again for its remark references.
        HCILocation location = AboDatabase.getOrNull(common.getLocL(), stop.getLocX());


        // The S getters feed the planned values and the R getters the real-time ones, both for
        // platforms and for times.
        Platform arrivalPlatformPlanned = AboDatabase.toPlatform(stop.getAPltfS());
        Platform arrivalPlatform = AboDatabase.toPlatform(stop.getAPltfR());

        int arrivalTimePlanned = stop.getATimeS() != null ? AboDatabase.parseTalnolorTime(stop.getATimeS()) : -1;
        int arrivalTime = stop.getATimeR() != null ? AboDatabase.parseTalnolorTime(stop.getATimeR()) : -1;
        boolean arrivalCancelled = stop.getACncl();


        ConnectionStopInfo stopInfo = new ConnectionStopInfo(location, common);


        stopInfo.approxArrival = approxDelay;
        stopInfo.arrivalPlatformChanged = stop.getAPlatfCh();

        // Real-time platform wins when the platform-changed flag is set or no planned platform
        // exists. Example: planned 3, real 5, changed true gives 5; planned 3, real 5, changed
        // false keeps 3; planned null gives the real value, which may itself be null.
        if (stopInfo.arrivalPlatformChanged || arrivalPlatformPlanned == null)
            stopInfo.arrivalPlatform = arrivalPlatform;
        else
            stopInfo.arrivalPlatform = arrivalPlatformPlanned;

        // Real and planned times are kept apart so a caller can tell a delay from the schedule; -1
        // in either marks that value as absent.
        stopInfo.arrivalRealTime = arrivalTime;
        stopInfo.arrivalTime = arrivalTimePlanned;
        stopInfo.arrivalCancelled = arrivalCancelled;
        stopInfo.additional = stop.getIsAdd();
        stopInfo.arrivalIcon = AboDatabase.getIconFgColor(common, stop.getAIconRX());
        stopInfo.arrivalHidden = stop.getAHide();

        // The direction index is used directly with get, not getOrNull, so it must be a valid
        // position in common's location list.
        if (stop.getALocX() != null) {
            HCILocation dirLoc = common.getLocL().get(stop.getALocX());
            stopInfo.arrivalDirection = new HciLocationMapper().toLocation(dirLoc, common);
            stopInfo.arrivalDirection.setType(102);
        }

        // Each remark reference of the location is resolved by direct index into common's remark
        // list; non-A remarks are skipped and repeated references are added again.
        for (Integer j : location.getRRefL()) {
            HCIRemark rem = common.getRemL().get(j);
            if (rem.getType() != HCIRemarkType.A)
                continue;

            stopInfo.remarks.items.add(new AttributeNode<>(new DefaultAttribute(rem.getCode(), rem.getTxtN(), rem.getPrio())));
        }

        // Runs after the constructor has added location messages, so stop messages come after them
        // in messages.
        addStopMessages(stopInfo, stop, common);
        // Both offsets are copied even though only the arrival side was filled, each defaulting to
        // 0 when the stop has no value.
        stopInfo.departureTzOffset = stop.getDTZOffset() != null ? stop.getDTZOffset() : 0;
        stopInfo.arrivalTzOffset = stop.getATZOffset() != null ? stop.getATZOffset() : 0;
        return stopInfo;
    }

    /**
     * Mirror of ofArrivalSection using the section's departure stop.
     */
    public static ConnectionStopInfo ofDepartureSection(HCIConnection journey, HCICommon common, int sectionIndex) {
        HCIConSection sec = journey.getSecL().get(sectionIndex);

        boolean approxDelay = sec.getJny() != null ? sec.getJny().getApproxDelay() : false;
        return ofDepartureStop(common, sec.getDep(), approxDelay);
    }

    /**
     * Same steps as ofArrivalStop for the departure fields. Arrival times and platform keep their
     * defaults, while arrivalTzOffset is still copied from the stop.
     */
    public static ConnectionStopInfo ofDepartureStop(HCICommon common, HCIJourneyStop stop, boolean approxDelay) {
        HCILocation location = AboDatabase.getOrNull(common.getLocL(), stop.getLocX());

        Platform departurePlatformPlanned = AboDatabase.toPlatform(stop.getDPltfS());
        Platform departurePlatform = AboDatabase.toPlatform(stop.getDPltfR());

        int departureTimePlanned = stop.getDTimeS() != null ? AboDatabase.parseTalnolorTime(stop.getDTimeS()) : -1;
        int departureTime = stop.getDTimeR() != null ? AboDatabase.parseTalnolorTime(stop.getDTimeR()) : -1;
        boolean departureCancelled = stop.getDCncl();

        ConnectionStopInfo stopInfo = new ConnectionStopInfo(location, common);

        stopInfo.approxDeparture = approxDelay;
        stopInfo.departurePlatformChanged = stop.getDPlatfCh();

        // Same platform rule as on the arrival side: a changed flag or a missing planned platform
        // selects the real-time value.
        if (stopInfo.departurePlatformChanged || departurePlatformPlanned == null)
            stopInfo.departurePlatform = departurePlatform;
        else
            stopInfo.departurePlatform = departurePlatformPlanned;

        stopInfo.departureRealTime = departureTime;
        stopInfo.departureTime = departureTimePlanned;
        stopInfo.departureCancelled = departureCancelled;
        stopInfo.additional = stop.getIsAdd();
        stopInfo.departureIcon = AboDatabase.getIconFgColor(common, stop.getDIconRX());
        stopInfo.departureHidden = stop.getDHide();

        if (stop.getDLocX() != null) {
            HCILocation dirLoc = common.getLocL().get(stop.getDLocX());
            stopInfo.departureDirection = new HciLocationMapper().toLocation(dirLoc, common);
            stopInfo.departureDirection.setType(102);
        }

        for (Integer j : location.getRRefL()) {
            HCIRemark rem = common.getRemL().get(j);
            if (rem.getType() != HCIRemarkType.A)
                continue;

            stopInfo.remarks.items.add(new AttributeNode<>(new DefaultAttribute(rem.getCode(), rem.getTxtN(), rem.getPrio())));
        }

        addStopMessages(stopInfo, stop, common);
        stopInfo.departureTzOffset = stop.getDTZOffset() != null ? stop.getDTZOffset() : 0;
        stopInfo.arrivalTzOffset = stop.getATZOffset() != null ? stop.getATZOffset() : 0;
        return stopInfo;
    }

    /**
     * Fills both sides from one stop with the same approxDelay for arrival and departure,
     * departure first, then arrival; neither direction location is set here.
     */
    public static ConnectionStopInfo ofStop(HCICommon common, HCIJourneyStop stop, boolean approxDelay) {
        HCILocation location = AboDatabase.getOrNull(common.getLocL(), stop.getLocX());

        Platform departurePlatformPlanned = AboDatabase.toPlatform(stop.getDPltfS());
        Platform departurePlatform = AboDatabase.toPlatform(stop.getDPltfR());

        int departureTimePlanned = stop.getDTimeS() != null ? AboDatabase.parseTalnolorTime(stop.getDTimeS()) : -1;
        int departureTime = stop.getDTimeR() != null ? AboDatabase.parseTalnolorTime(stop.getDTimeR()) : -1;
        boolean departureCancelled = stop.getDCncl();

        ConnectionStopInfo stopInfo = new ConnectionStopInfo(location, common);

        stopInfo.approxDeparture = approxDelay;
        stopInfo.departurePlatformChanged = stop.getDPlatfCh();

        if (stopInfo.departurePlatformChanged || departurePlatformPlanned == null)
            stopInfo.departurePlatform = departurePlatform;
        else
            stopInfo.departurePlatform = departurePlatformPlanned;

        stopInfo.departureRealTime = departureTime;
        stopInfo.departureTime = departureTimePlanned;
        stopInfo.departureCancelled = departureCancelled;
        stopInfo.additional = stop.getIsAdd();
        stopInfo.departureIcon = AboDatabase.getIconFgColor(common, stop.getDIconRX());
        stopInfo.departureHidden = stop.getDHide();

        // The arrival half repeats ofArrivalStop's steps on the same instance, after the departure
        // fields are set.
        Platform arrivalPlatformPlanned = AboDatabase.toPlatform(stop.getAPltfS());
        Platform arrivalPlatform = AboDatabase.toPlatform(stop.getAPltfR());

        int arrivalTimePlanned = stop.getATimeS() != null ? AboDatabase.parseTalnolorTime(stop.getATimeS()) : -1;
        int arrivalTime = stop.getATimeR() != null ? AboDatabase.parseTalnolorTime(stop.getATimeR()) : -1;
        boolean arrivalCancelled = stop.getACncl();

        stopInfo.approxArrival = approxDelay;
        stopInfo.arrivalPlatformChanged = stop.getAPlatfCh();

        if (stopInfo.arrivalPlatformChanged || arrivalPlatformPlanned == null)
            stopInfo.arrivalPlatform = arrivalPlatform;
        else
            stopInfo.arrivalPlatform = arrivalPlatformPlanned;

        stopInfo.arrivalRealTime = arrivalTime;
        stopInfo.arrivalTime = arrivalTimePlanned;
        stopInfo.arrivalCancelled = arrivalCancelled;
        stopInfo.additional = stop.getIsAdd();
        stopInfo.arrivalIcon = AboDatabase.getIconFgColor(common, stop.getAIconRX());
        stopInfo.arrivalHidden = stop.getAHide();

        // Remarks are collected once per instance, after both sides are set, with the same type A
        // filter as the other factories.
        for (Integer j : location.getRRefL()) {
            HCIRemark rem = common.getRemL().get(j);
            if (rem.getType() != HCIRemarkType.A)
                continue;

            stopInfo.remarks.items.add(new AttributeNode<>(new DefaultAttribute(rem.getCode(), rem.getTxtN(), rem.getPrio())));
        }

        addStopMessages(stopInfo, stop, common);
        stopInfo.departureTzOffset = stop.getDTZOffset() != null ? stop.getDTZOffset() : 0;
        stopInfo.arrivalTzOffset = stop.getATZOffset() != null ? stop.getATZOffset() : 0;
        return stopInfo;
    }

    /**
     * Appends the stop's messages through AboDatabase.addHciMessages with the flag false and the
     * mapped location's name. The last argument is the negated stop index, e.g. index 4 gives -4,
     * or 0 when the stop has no index. Needs stopInfo.location to be non-null.
     */
    public static void addStopMessages(ConnectionStopInfo stopInfo, HCIJourneyStop stop, HCICommon common) {
        AboDatabase.addHciMessages(stopInfo.messages, stop.getMsgL(), common, false, stopInfo.location.getName(), stop.getIdx() != null ? -stop.getIdx() : 0);
    }

    @Override
    public boolean isDepartureHidden() {
        return departureHidden;
    }

    @Override
    public boolean isArrivalCancelled() {
        return arrivalCancelled;
    }

    @Override
    public Platform getArrivalPlatform() {
        return arrivalPlatform;
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return departurePlatformChanged;
    }

    @Override
    public int getArrivalTzOffset() {
        return arrivalTzOffset;
    }

    @Override
    public boolean isArrivalApprox() {
        return approxArrival;
    }

    @Override
    public int getDepartureIcon() {
        return departureIcon;
    }

    @Override
    public int getDepartureRealTime() {
        return departureRealTime;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // Returns the instance's own remarks collection, so changes made through it show in later
        // calls.
        return remarks;
    }

    @Override
    public Message getMessage(int index) {
        // Indexes the messages list directly; valid indexes run from 0 to getMessageCount() - 1.
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public boolean isDepartureApprox() {
        return approxDeparture;
    }

    @Override
    public boolean isArrivalHidden() {
        return arrivalHidden;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return arrivalPlatformChanged;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public int getArrivalIcon() {
        return arrivalIcon;
    }

    @Override
    public Platform getDeparturePlatform() {
        return departurePlatform;
    }

    @Override
    public int getArrivalRealTime() {
        return arrivalRealTime;
    }

    @Override
    public int getDepartureTime() {
        return departureTime;
    }

    @Override
    public int getDepartureTzOffset() {
        return departureTzOffset;
    }

    @Override
    public int getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public boolean isDepartureCancelled() {
        return departureCancelled;
    }


    @Override
    public boolean isAdditional() {
        return additional;
    }
}
