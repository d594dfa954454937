package app.stub;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Stop;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

/**
 * The shared placeholder stop. It is used as origin, destination and segment end.
 */
public class StubLocationInfo implements Stop {
	@Override
	public Location getLocation() {
		// A new Location named "-" is created on each call, so results are equal in content but
		// never the same object.
		return new Location("-");
	}

	@Override
	public boolean isVirtual() {
		return false;
	}

	@Override
	public boolean isMainStop() {
		return false;
	}

	@Override
	public boolean isDropOff() {
		return false;
	}

	@Override
	public boolean isPrimary() {
		return false;
	}

	@Override
	public int getStopIndex() {
		return 0;
	}

	@Override
	public int getCapacity() {
		return 0;
	}

	@Override
	public boolean isAccessible() {
		return false;
	}

	/**
	 * Fixed values: transfer time 2, duration 2 minutes, distance level 5.
	 */
	@Override
	public int getTransferTime() {
		return 2;
	}

	@Override
	public int getDistanceLevel() {
		return 5;
	}

	@Override
	public boolean isBoardable() {
		return false;
	}

	@Override
	public boolean isBlocked() {
		return false;
	}

	@Override
	public boolean isRequestStop() {
		return false;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public Platform getPlatform() {
		return null;
	}

	@Override
	public IndexedList<Attribute> getAttributes() {
		// The shared empty attribute list rather than null.
		return StubRegistry.attributeList;
	}

	@Override
	public int getZoneNumber() {
		return 0;
	}

	@Override
	public Platform getActualPlatform() {
		return null;
	}

	@Override
	public int getLocalCode() {
		return 0;
	}

	@Override
	public int getDurationMinutes() {
		return 2;
	}

	@Override
	public int getRank() {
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
