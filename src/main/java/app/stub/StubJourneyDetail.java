/*
 * Leg2 stub built on StubJourney; the shared instance in StubRegistry is what StubTrip.getSection
 * returns for every index except 0. It inherits the section values and adds the line, stop and
 * segment lookups as nulls, zeros or -1, while attachData and loadStopSequence do nothing.
 */
package app.stub;

import de.talnolor.data.TalnolorDataTypes;

import app.callbacks.DataLoadListener;
import app.data.push.AbstractKey;
import app.data.push.CalendarDate;
import app.data.push.DataHolder;
import app.data.push.IndexedList;
import app.data.push.Journey;
import app.data.push.Leg2;
import app.data.push.Operator;
import app.data.push.OperationDays;
import app.data.push.Statistics;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Timetable;
import app.net.AsyncTaskFactory;
import app.screen.JourneyDetailsScreen;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

/**
 * Placeholder detail. It reports updating but is not valid, and most lookups return null.
 */
public class StubJourneyDetail extends StubJourney implements Leg2 {
	/**
	 * Discards the holder, so getPayload still returns null afterwards.
	 */
	@Override
	public void attachData(DataHolder holder) {
	}

	/**
	 * Names, numbers and directions lists are all null, not empty.
	 */
	@Override
	public IndexedList<String> getNames() {
		return null;
	}

	@Override
	public boolean isUpdating() {
		return true;
	}

	@Override
	public int getProductClass() {
		return 0;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	/**
	 * Null for any stop number; there is no stop data behind it.
	 */
	@Override
	public Stop getStop(int stopNo) {
		return null;
	}

	/**
	 * -1 rather than 0, the value used by getIndex and getProgressIndex.
	 */
	@Override
	public int getPreviousStop() {
		return -1;
	}

	@Override
	public String getLineId() {
		return null;
	}

	@Override
	public String getLineNumber() {
		return null;
	}

	@Override
	public String getLineNumberFromContext() {
		return null;
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public CalendarDate getDepartureDate() {
		return null;
	}

	@Override
	public DataHolder getPayload() {
		return null;
	}

	@Override
	public int getProgressIndex() {
		return 0;
	}

	@Override
	public IndexedList<String> getNumbers() {
		return null;
	}

	/**
	 * -1 while getSegment returns null for any index, so a caller looping up to this count does no
	 * iterations.
	 */
	public int getSegmentCount() {
		return -1;
	}

	@Override
	public Journey getSegment(int idx) {
		return null;
	}

	@Override
	public String getJourneyNumber() {
		return null;
	}

	@Override
	public String getAdminCode() {
		return null;
	}

	@Override
	public Statistics getStatistics() {
		return null;
	}

	@Override
	public boolean isAllStopsAvailable() {
		return false;
	}

	@Override
	public boolean hasStopSequenceLoaded() {
		return false;
	}

	/**
	 * Does nothing and never calls back, so hasStopSequenceLoaded stays false.
	 */
	@Override
	public void loadStopSequence(AsyncTaskFactory asyncTaskFactory, LoadDataCallback loadDataCallback) {
	}

	/**
	 * Empty string here, whereas StubLine returns null for the short name.
	 */
	@Override
	public String getShortName() {
		return "";
	}

	@Override
	public IndexedList<String> getDirections() {
		return null;
	}

	@Override
	public String getName() {
		return "-";
	}

	@Override
	public String getOrigin() {
		return null;
	}

	@Override
	public StopList getAllStops() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public IndexedList<OperationDays> getOperationDays() {
		return null;
	}

	/**
	 * No handle, so there is no key to identify this detail.
	 */
	@Override
	public AbstractKey getHandle() {
		return null;
	}

	@Override
	public Operator getOperator() {
		return null;
	}

	@Override
	public Timetable getFrequency() {
		return null;
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override
	public String getDestination() {
		return null;
	}

	/**
	 * An empty list, not null, so callers can iterate without a null check.
	 */
	@Override
	public List<String> getImageUrls() {
		return Collections.emptyList();
	}

	/**
	 * Reports itself as loaded right away. The listener must be a
	 * JourneyDetailsScreen.LoadListener or the cast throws.
	 */
	@Override
	public void reload(AsyncTaskFactory taskFactory, DataLoadListener listener) {
		((JourneyDetailsScreen.LoadListener) listener).onItemLoaded(this);
	}
}
