/*
 * Copies each emitted query string into the footer's note LiveData.
 */
package app.location.ui.menu;

import app.stationtable.ui.StationTableFooter;

public final class QueryObserver implements androidx.lifecycle.Observer
{
	public final StationTableFooter owner;

	public QueryObserver(StationTableFooter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableFooter instance = this.owner;
		String queryText = (String) value;
		// setValue updates the note at once; LiveData runs observer callbacks on the main thread,
		// where setValue is allowed.
		instance.noteLiveData.setValue(queryText);
	}
}
