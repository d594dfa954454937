/*
 * Stop stub; the one shared instance in StubRegistry serves as departure and arrival stop of
 * StubJourney and StubTrip and as the end of StubStopLine. It reports no changes, cancellations,
 * platforms, icons or messages, zero time-zone offsets and small fixed times.
 */
package app.stub;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Stop;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

public class StubLocationInfo implements Stop {
	@Override
	public Location getLocation() {
		// A new Location named "-" on every call.
		return new Location("-");
	}

	@Override
	public boolean isArrivalPlatformChanged() {
		return false;
	}

	@Override
	public boolean isDeparturePlatformChanged() {
		return false;
	}

	@Override
	public boolean isDepartureCancelled() {
		return false;
	}

	@Override
	public boolean isArrivalCancelled() {
		return false;
	}

	/**
	 * Offsets of zero for both directions.
	 */
	@Override
	public int getArrivalTzOffset() {
		return 0;
	}

	@Override
	public int getDepartureTzOffset() {
		return 0;
	}

	@Override
	public boolean isAdditional() {
		return false;
	}

	/**
	 * Fixed values: arrival and departure time 2, arrival real time 5.
	 */
	@Override
	public int getArrivalTime() {
		return 2;
	}

	@Override
	public int getArrivalRealTime() {
		return 5;
	}

	@Override
	public boolean isArrivalApprox() {
		return false;
	}

	@Override
	public boolean isDepartureApprox() {
		return false;
	}

	@Override
	public boolean isArrivalHidden() {
		return false;
	}

	@Override
	public boolean isDepartureHidden() {
		return false;
	}

	/**
	 * No arrival platform, and isArrivalPlatformChanged is false to match.
	 */
	@Override
	public Platform getArrivalPlatform() {
		return null;
	}

	@Override
	public IndexedList<Attribute> getAttributes() {
		// Shared always-empty list from StubRegistry.
		return StubRegistry.attributeList;
	}

	@Override
	public int getArrivalIcon() {
		return 0;
	}

	@Override
	public Platform getDeparturePlatform() {
		return null;
	}

	@Override
	public int getDepartureIcon() {
		return 0;
	}

	@Override
	public int getDepartureTime() {
		return 2;
	}

	/**
	 * 0, while getArrivalRealTime gives 5 and both scheduled times are 2.
	 */
	@Override
	public int getDepartureRealTime() {
		return 0;
	}

	@Override
	public Message getMessage(int idx) {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}
}
