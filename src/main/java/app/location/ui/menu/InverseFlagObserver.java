package app.location.ui.menu;

import app.stationtable.ui.StationTableFooter;

/**
 * Sets the footer's loadingFlag to the inverse of the emitted Boolean and shows the content unless
 * the flag is true; null counts as false, so the flag becomes true and the content shows.
 */
public final class InverseFlagObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;

	public InverseFlagObserver(StationTableAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter instance = this.owner;
		Boolean flag = (Boolean) value;
		StationTableFooter footer = instance.footer;
		boolean v = flag != null && (boolean) flag;
		footer.setFlag(footer.loadingFlag, !v);
		// Shows content for null or false.
		instance.setShowContent(!v);
	}
}
