/*
 * Leg stub on StubJourney; StubRegistry holds the shared instance that StubTrip.getSection(0)
 * returns. It has no path segments, no block and no mode, and is neither walk, private nor on
 * time.
 */
package app.stub;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Leg;
import app.data.push.PathSegment;
import app.data.push.Route;

import de.talnolor.data.TalnolorDataTypes.IVGisType;

import java.util.Vector;

public class StubJourneyVariant extends StubJourney implements Leg {
	@Override
	public Vector<PathSegment> getPathSegments() {
		return null;
	}

	@Override
	public Route getBlock() {
		return null;
	}

	@Override
	public boolean isOnTime() {
		return false;
	}

	/**
	 * UNKNOWN rather than null, so callers can switch on it.
	 */
	@Override
	public TalnolorDataTypes.IVGisType getType() {
		return TalnolorDataTypes.IVGisType.UNKNOWN;
	}

	@Override
	public boolean hasPathSegments() {
		return false;
	}

	@Override
	public boolean isPrivate() {
		return false;
	}

	/**
	 * The stops are discarded, so getPathSegments keeps returning null.
	 */
	@Override
	public void setPathSegments(Vector<PathSegment> stops) {
	}

	@Override
	public boolean isWalk() {
		return false;
	}

	@Override
	public String getMode() {
		return null;
	}
}
