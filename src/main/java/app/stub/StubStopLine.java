/*
 * Segment stub on StubLine: the end is the shared stop stub, the start a fresh CalendarDate per
 * call, and attributes are null.
 */
package app.stub;

import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.IndexedList;
import app.data.push.Segment;
import app.data.push.Stop;

public class StubStopLine extends StubLine implements Segment {
	@Override
	public CalendarDate getStart() {
		return new CalendarDate();
	}

	@Override
	public Stop getEnd() {
		return StubRegistry.locationInfo;
	}

	@Override
	public IndexedList<Attribute> getAttributes() {
		return null;
	}

}
