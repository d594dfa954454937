/*
 * Observes the day mode Boolean, reapplies the adapter's data when the mode changes, then sets the
 * footer's day flag and pushes the current results.
 */
package app.location.ui.menu;

import app.stationtable.ui.StationTableFooter;

public final class ToggleObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;
	public final SearchViewModel viewModel;

	public ToggleObserver(StationTableAdapter owner, SearchViewModel viewModel)
	{
		this.owner = owner;
		this.viewModel = viewModel;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter instance = this.owner;
		SearchViewModel bridge = this.viewModel;
		Boolean enabled = (Boolean) value;
		// reapply the data if the mode changed
		boolean effectiveEnabled = enabled != null ? (boolean) enabled : false;
		// Null counts as false, so a null emission with day mode already off triggers no reapply.
		if (instance.dayEnabled != effectiveEnabled)
		{
			instance.dayEnabled = effectiveEnabled;
			// The stored data is applied again so it is shown under the new mode.
			instance.setData(instance.data);
		}
		// change flag in footer to indicate mode
		StationTableFooter footer = instance.footer;
		boolean v = instance.dayEnabled;
		footer.setFlag(footer.dayFlag, v);
		// Runs on every emission; the value is null if no result has been set.
		instance.setResource(bridge.getBridge().getResults().getValue());
	}
}
