/*
 * Passes the data of each emitted resource on to the adapter's header connection.
 */
package app.location.ui.menu;

import app.data.push.JourneyInfo;
import app.data.push.Resource;

public final class ResultObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;

	public ResultObserver(StationTableAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter adapter = this.owner;
		Resource<?> resource = (Resource<?>) value;
		// update header if resource has data
		Object data = resource.data;
		// Resources without data, such as loading or error states with nothing kept, leave the
		// header unchanged.
		if (data != null) adapter.headerItem.header.setConnection((JourneyInfo) data);
	}
}
