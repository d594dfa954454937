/*
 * Section stub used as the base of the journey variant and detail stubs. Stops and attributes come
 * from shared StubRegistry instances, so every instance returns the same objects, while styles and
 * icons are built fresh on each call. Numbers are fixed, and loading and route setting do nothing.
 */
package app.stub;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Attribute;
import app.data.push.FareInfo;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.Section;
import app.data.push.Stop;
import app.data.push.Style;
import app.net.AsyncTaskFactory;

import b.a.u.delegate.DefaultLineStyle;

import app.data.push.StyledIcon;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Placeholder section: it is never loaded, and origin and destination are the shared stub stop.
 */
public class StubJourney extends StubMessageSource implements Section {
	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public Stop getArrivalStop() {
		return StubRegistry.locationInfo;
	}

	@Override
	public Stop getDepartureStop() {
		return StubRegistry.locationInfo;
	}

	@Override
	public IndexedList<Attribute> getAttributes() {
		return StubRegistry.attributeList;
	}

	/**
	 * A new DefaultLineStyle per call, so two calls never return the same object.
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
		return new StyledIcon(null, "", "");
	}

	/**
	 * Does nothing, so the callback is never invoked and isLoaded stays false.
	 */
	@Override
	public void loadData(AsyncTaskFactory taskFactory, LoadDataCallback callback) {

	}

	/**
	 * Fixed distance 10 and duration 10; real-time delay 5 but delay 0.
	 */
	@Override
	public int getDistance() {
		return 10;
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		return null;
	}

	@Override
	public int getRealTimeDelay() {
		return 5;
	}

	@Override
	public int getDelay() {
		return 0;
	}

	@Override
	public int getLegCount() {
		return 0;
	}

	@Override
	public int getStopCount() {
		return 0;
	}

	@Override
	public String getName() {
		return "-";
	}

	@Override
	public int getDuration() {
		return 10;
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public boolean applyFilter(boolean pivotModule) {
		return false;
	}

	/**
	 * Discards the fare info; getRoute keeps returning null.
	 */
	@Override
	public void setRoute(FareInfo fareInfo) {

	}

	@Override
	public FareInfo getRoute() {
		return null;
	}

	@Override
	public boolean isSubscribable() {
		return false;
	}
}
