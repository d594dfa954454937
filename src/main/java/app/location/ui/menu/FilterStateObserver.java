/*
 * Observes StationTableData: each value goes to the adapter along with the bridge's current
 * results. The footer's hint and filter flags then follow the data's top and bottom line switches,
 * and both are cleared when the value is null.
 */
package app.location.ui.menu;

import app.stationtable.ui.StationTableData;
import app.stationtable.ui.StationTableFooter;

public final class FilterStateObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;
	public final SearchViewModel viewModel;

	public FilterStateObserver(StationTableAdapter owner, SearchViewModel viewModel)
	{
		this.owner = owner;
		this.viewModel = viewModel;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter adapter = this.owner;
		SearchViewModel bridge = this.viewModel;
		StationTableData data = (StationTableData) value;
		adapter.setData(data);
		// getValue reads the current snapshot, which is null if no result has been set yet.
		adapter.setResource(bridge.getBridge().getResults().getValue());
		// update status flags for text view
		if (data != null)
		{
			StationTableFooter footer = adapter.footer;
			boolean add = data.showTopLine;
			boolean asc = data.showBottomLine;
			// For example, showTopLine true and showBottomLine false sets hintFlag on and
			// filterFlag off.
			footer.setFlag(footer.hintFlag, add);
			footer.setFlag(footer.filterFlag, asc);
		}
		else
		{
			// make invisible
			StationTableFooter footer = adapter.footer;
			footer.setFlag(footer.hintFlag, false);
			footer.setFlag(footer.filterFlag, false);
		}
	}
}
