/*
 * Presents the first section of a connection as a Segment. The constructor keeps that section,
 * cast to PublicLeg, together with the connection's calendar, and most getters forward to the leg
 * or to its departure and arrival stops. The remaining getters return fixed values: null
 * frequency, statistics and id, no messages, no image URLs, an empty attribute collection, all
 * stops available, and not subscribable. Stop-sequence loading has two halves:
 * hasStopSequenceLoaded reads the leg's flag, and loadStopSequence starts a station task for the
 * leg.
 */
package app.journey.leg;

import app.data.push.AbstractKey;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Operator;
import app.data.push.Segment;
import app.data.push.Statistics;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Style;
import app.data.push.Timetable;
import app.callbacks.DataLoadListener;
import b.a.u.delegate.AttributeCollection;
import app.net.AsyncTaskFactory;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

/**
 * Segment built from the first section of a connection.
 */
public class DepartureInfo implements Segment {

    public final PublicLeg journey;
    public final CalendarDate product;

    public DepartureInfo(ConnectionBuffer reader, ConnectionImpl connection) {
        int base = connection.offset;
        this.product = connection.getCalendar();
        // The cast throws ClassCastException when section 0 is any other kind of section, so only
        // connections that begin with a PublicLeg can be wrapped.
        this.journey = (PublicLeg) connection.getSection(0);
    }

    @Override
    public Timetable getFrequency() {
        return null;
    }

    @Override
    public CalendarDate getStart() {
        // Returns the calendar object read once in the constructor.
        return this.product;
    }

    @Override
    public Statistics getStatistics() {
        return null;
    }

    @Override
    public Message getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public boolean isAllStopsAvailable() {
        return true;
    }

    @Override
    public Style getDetailStyle() {
        return this.journey.getOverviewStyle();
    }

    @Override
    public Style getOverviewStyle() {
        return this.journey.getOverviewStyle();
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // A new empty collection is built on every call, so attributes added to the result are not
        // kept by this segment.
        return new AttributeCollection<>();
    }

    @Override
    public String getJourneyNumber() {
        return this.journey.getJourneyNumber();
    }

    @Override
    public String getDestination() {
        // A null or empty destination falls back to the location name of getArrivalStop().
        String dir = this.journey.getDestination();
        if (dir == null || dir.isEmpty()) {
            // In this fallback the leg's arrival stop and its location must be non-null, or a
            // NullPointerException is thrown.
            dir = this.journey.getArrivalStop().getLocation().getName();
        }
        return dir;
    }

    @Override
    public String getLineId() {
        return this.journey.getLineId();
    }

    @Override
    public String getOrigin() {
        // Throws NullPointerException if the leg has no departure stop or that stop has no
        // location.
        return this.journey.getDepartureStop().getLocation().getName();
    }

    @Override
    public String getLineNumber() {
        return this.journey.getLineNumber();
    }

    @Override
    public String getLineNumberFromContext() {
        // Gives the same value as getLineNumber; no context is consulted.
        return this.journey.getLineNumber();
    }

    @Override
    public Operator getOperator() {
        return this.journey.getOperator();
    }

    @Override
    public Stop getEnd() {
        return this.journey.getDepartureStop();
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getName() {
        return this.journey.getName();
    }

    @Override
    public String getCategory() {
        return this.journey.getCategory();
    }

    @Override
    public int getProductClass() {
        return this.journey.getProductClass();
    }

    @Override
    public StopList getAllStops() {
        // Hands out the leg's own stop-list field, so callers and the leg see the same list.
        return this.journey.allStops;
    }

    @Override
    public Icon getIcon() {
        return this.journey.getIcon();
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public ProblemState getProblemState() {
        return this.journey.getProblemState();
    }

    @Override
    public AbstractKey getHandle() {
        return this.journey.getHandle();
    }

    @Override
    public String getAdminCode() {
        return this.journey.getAdminCode();
    }

    @Override
    public String getShortName() {
        // Delegates to getName, so a subclass that overrides getName also changes the short name.
        return this.getName();
    }

    /**
     * Nothing is fetched here; the listener is notified at once with this segment.
     */
    @Override
    public void reload(AsyncTaskFactory d, DataLoadListener lstn) {
        // The callback runs on the calling thread before reload returns; a null listener throws
        // NullPointerException.
        lstn.onItemLoaded(this);
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        // Reads the leg's flag at call time; this class never sets the flag itself.
        return this.journey.stopSequenceLoaded;
    }

    @Override
    public void loadStopSequence(AsyncTaskFactory d, LoadDataCallback callback) {
        // The task is created and executed in one step, with true as its first argument and this
        // leg and the callback handed to the factory.
        d.createStationTask(true, this.journey, callback).execute();
    }
}
