package app.talnolor.data.section;

import app.connection.section.ConnectionStopInfo;
import app.connection.section.Journey;
import app.core.data.InfoText;
import app.data.push.CalendarDate;
import app.data.push.IndexedList;
import app.data.push.OperationDays;
import app.data.push.Stop;
import app.talnolor.util.AboDatabase;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MatchingJourney;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIServiceDays;

import java.util.List;

/**
 * A journey the server matched (a journey search or the journeys near a map area), with where it
 * is now: the position and heading the server reported, the stop last passed and the stop next
 * to come. fromDate and toDate bound the timetable period its operation days are counted in;
 * infoTexts are its info remarks (null when there are none or they are not shown).
 */
public class MatchingJourneySection extends Journey implements MatchingJourney {
    public final String fromDate;
    public final String toDate;
    public final AttributeCollection infoTexts;
    /** When the request that brought the journey was sent (System.currentTimeMillis), 0 if not set. */
    public long timeStampCreated;

    public MatchingJourneySection(HCIJourney journey, HCICommon common, String fromDate, String toDate, AttributeCollection infoTexts) {
        super(journey, common);
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.infoTexts = infoTexts;
    }

    /**
     * Whether the journey is placed by its timetable alone: the server reported no real-time
     * progress for it.
     */
    @Override
    public boolean isBase() {
        return journey.getProcRT() == null && journey.getLPassStRT() == null;
    }

    @Override
    public void setTimeStampCreated(long timestamp) {
        this.timeStampCreated = timestamp;
    }

    /**
     * The server reports one position per journey and no track to move it along, so the position
     * at any time is the reported one.
     */
    @Override
    public GeoPoint getCurrentPos(long time, int[] pointPercentOnEachSegment, boolean isSimulateData) {
        return getPosition();
    }

    /** The direction of travel in 32 compass steps (see LiveMapManager.bearingFromIndex), 0 if not given. */
    @Override
    public int getHeading() {
        Integer heading = journey.getDirGeo();
        return heading != null ? heading : 0;
    }

    /** The journey's distance in metres as the server gives it, 0 if not given. */
    @Override
    public int getDistance() {
        Integer distance = journey.getDist();
        return distance != null ? distance : 0;
    }

    @Override
    public Stop getFirstStop() {
        List<HCIJourneyStop> stops = journey.getStopL();
        return stops.isEmpty() ? null : toStop(stops.get(0));
    }

    /** The stop passed last, by real time where the server knows it. */
    @Override
    public Stop getPreviousStop() {
        return toStop(lastPassed());
    }

    /** The stop after the one passed last; the first stop while none is passed yet. */
    @Override
    public Stop getNextStop() {
        List<HCIJourneyStop> stops = journey.getStopL();
        HCIJourneyStop passed = lastPassed();
        if (passed == null) {
            return getFirstStop();
        }
        for (int i = 0; i < stops.size() - 1; i++) {
            if (isSameStop(stops.get(i), passed)) {
                return toStop(stops.get(i + 1));
            }
        }
        return null;
    }

    @Override
    public Stop getLastStop() {
        List<HCIJourneyStop> stops = journey.getStopL();
        return stops.isEmpty() ? null : toStop(stops.get(stops.size() - 1));
    }

    /** The position the server reported, or null. */
    @Override
    public GeoPoint getPosition() {
        HCICoord pos = journey.getPos();
        if (pos == null || pos.getX() == null || pos.getY() == null) {
            return null;
        }
        return new GeoPoint(pos.getY(), pos.getX());
    }

    @Override
    public IndexedList<OperationDays> getOperationDays() {
        AttributeCollection<OperationDays> days = new AttributeCollection<>();
        if (fromDate != null && toDate != null) {
            for (HCIServiceDays serviceDays : journey.getSDaysL()) {
                days.items.add(new AttributeNode<>(AboDatabase.buildServiceDays(serviceDays, fromDate, toDate)));
            }
        }
        return days;
    }

    @Override
    public CalendarDate getJourneyDate() {
        return AboDatabase.parseTalnolorDate(journey.getDate());
    }

    @Override
    @SuppressWarnings("unchecked")
    public IndexedList<InfoText> getInfoTexts() {
        return (IndexedList<InfoText>) infoTexts;
    }

    public final HCIJourneyStop lastPassed() {
        return journey.getLPassStRT() != null ? journey.getLPassStRT() : journey.getLPassSt();
    }

    public final Stop toStop(HCIJourneyStop stop) {
        if (stop == null) {
            return null;
        }
        return ConnectionStopInfo.ofStop(common, stop, Boolean.TRUE.equals(journey.getApproxDelay()));
    }

    /** Stops are the same when they have the same index in the journey, or else the same location. */
    public static boolean isSameStop(HCIJourneyStop a, HCIJourneyStop b) {
        if (a.getIdx() != null && b.getIdx() != null) {
            return a.getIdx().equals(b.getIdx());
        }
        return a.getLocX() != null && a.getLocX().equals(b.getLocX());
    }
}
