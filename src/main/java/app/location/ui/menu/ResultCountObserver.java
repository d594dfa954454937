/*
 * Shows the station list only while the emitted Trip has at least one entry.
 */
package app.location.ui.menu;

import app.data.push.Trip;
import app.display.ViewUtils;

public final class ResultCountObserver implements androidx.lifecycle.Observer
{
	public final StationTableFragment owner;

	public ResultCountObserver(StationTableFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableFragment instance = this.owner;
		Trip trip = (Trip) value;
		// A null trip or a size of 0 sets the list to gone.
		ViewUtils.setVisibleOrGoneSimple(instance.stationList, trip != null && trip.size() > 0);
	}
}
