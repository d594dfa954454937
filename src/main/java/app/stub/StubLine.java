/*
 * Journey stub whose identifiers, stops and texts are null apart from the name "-". StubStopLine
 * extends it, and the shared StubRegistry.stopLine is what StubSectionList.get returns. Styles and
 * icons are built anew on each call.
 */
package app.stub;

import de.talnolor.data.TalnolorDataTypes;

import app.callbacks.DataLoadListener;
import app.data.push.AbstractKey;
import app.data.push.Icon;
import app.data.push.Journey;
import app.data.push.Message;
import app.data.push.Operator;
import app.data.push.StopList;
import app.data.push.Statistics;
import app.data.push.Style;
import app.data.push.StyledIcon;
import app.data.push.Timetable;
import app.net.AsyncTaskFactory;
import app.screen.JourneyDetailsScreen;

import b.a.u.delegate.DefaultLineStyle;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

public class StubLine implements Journey {
	@Override
	public String getId() {
		return null;
	}

	@Override
	public boolean isSubscribable() {
		return false;
	}

	/**
	 * The only non-null text: a dash, the same as the section stubs.
	 */
	@Override
	public String getName() {
		return "-";
	}

	@Override
	public Operator getOperator() {
		return null;
	}

	@Override
	public AbstractKey getHandle() {
		return null;
	}

	/**
	 * Null, whereas StubJourneyDetail returns an empty string.
	 */
	@Override
	public String getShortName() {
		return null;
	}

	@Override
	public String getAdminCode() {
		return null;
	}

	@Override
	public int getProductClass() {
		return 0;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public String getLineNumber() {
		return null;
	}

	@Override
	public Timetable getFrequency() {
		return null;
	}

	@Override
	public String getJourneyNumber() {
		return null;
	}

	@Override
	public StopList getAllStops() {
		return null;
	}

	/**
	 * Both stop flags are false, and loadStopSequence below never changes them.
	 */
	@Override
	public boolean isAllStopsAvailable() {
		return false;
	}

	@Override
	public boolean hasStopSequenceLoaded() {
		return false;
	}

	/**
	 * Does nothing; the callback is never invoked.
	 */
	@Override
	public void loadStopSequence(AsyncTaskFactory asyncTaskFactory, LoadDataCallback loadDataCallback) {
	}

	@Override
	public String getDestination() {
		return null;
	}

	@Override
	public Statistics getStatistics() {
		return null;
	}

	/**
	 * No messages: count 0 and getMessage returns null for any index.
	 */
	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public Message getMessage(int index) {
		return null;
	}

	@Override
	public String getOrigin() {
		return null;
	}

	@Override
	public String getLineId() {
		return null;
	}

	@Override
	public String getLineNumberFromContext() {
		return null;
	}

	/**
	 * Empty list rather than null, so it can be iterated directly.
	 */
	@Override
	public List<String> getImageUrls() {
		return Collections.emptyList();
	}

	/**
	 * A fresh DefaultLineStyle per call, so detail and overview styles are never the same object.
	 */
	@Override
	public Style getDetailStyle() {
		return new DefaultLineStyle();
	}

	@Override
	public Style getOverviewStyle() {
		return new DefaultLineStyle();
	}

	@Override
	public Icon getIcon() {
		// Icon built with three nulls, unlike StubJourney, which passes empty strings for the last
		// two.
		return new StyledIcon(null, null, null);
	}

	/**
	 * Answers synchronously with itself. Any listener that is not a
	 * JourneyDetailsScreen.LoadListener throws ClassCastException.
	 */
	@Override
	public void reload(AsyncTaskFactory taskFactory, DataLoadListener listener) {
		((JourneyDetailsScreen.LoadListener) listener).onItemLoaded(this);
	}
}
