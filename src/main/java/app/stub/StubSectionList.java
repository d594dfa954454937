/*
 * Trip stub of one segment: size is 1 and get returns the shared StubRegistry.stopLine.
 */
package app.stub;

import app.data.push.CalendarDate;
import app.data.push.Segment;
import app.data.push.Trip;
import app.kernel.RequestStatus;
import app.stationtable.request.WellaLinConfig;

public class StubSectionList extends StubMessageSource implements Trip {
	/**
	 * Ignores the index, so get(0), get(1) or get(-1) all return the same stopLine.
	 */
	@Override
	public Segment get(int i) {
		return StubRegistry.stopLine;
	}

	@Override
	public boolean isRealtime() {
		return false;
	}

	@Override
	public CalendarDate getStart() {
		return null;
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public WellaLinConfig getTimeline() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public RequestStatus getReservation() {
		return null;
	}
}
