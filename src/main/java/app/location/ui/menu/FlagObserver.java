/*
 * Copies each emitted Boolean into the footer's tomorrow flag.
 */
package app.location.ui.menu;

import app.stationtable.ui.StationTableFooter;

public final class FlagObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;

	public FlagObserver(StationTableAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter instance = this.owner;
		Boolean flag = (Boolean) value;
		// apply status of tomorrow flag to the footer
		StationTableFooter footer = instance.footer;
		// A null emission counts as false.
		boolean v = flag != null ? (boolean) flag : false;
		footer.setFlag(footer.tomorrowFlag, v);
	}
}
