/*
 * Copies each emitted Boolean into the footer's day-of-search flag.
 */
package app.location.ui.menu;

import app.stationtable.ui.StationTableFooter;

public final class ItemFlagObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;

	public ItemFlagObserver(StationTableAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter instance = this.owner;
		Boolean flag = (Boolean) value;
		StationTableFooter footer = instance.footer;
		// A null emission counts as false.
		boolean v = flag != null ? (boolean) flag : false;
		footer.setFlag(footer.dayOfSearchFlag, v);
	}
}
