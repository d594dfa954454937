package app.location.ui.menu;

import app.data.push.Resource;

/**
 * Applies each emitted resource to the adapter, then redraws only the footer row instead of the
 * whole list.
 */
public final class ItemChangeObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;

	public ItemChangeObserver(StationTableAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter adapter = this.owner;
		adapter.setResource((Resource) value);
		// refresh the footer item, if it is part of the list
		int footerIndex = adapter.footerIndex;
		if (footerIndex >= 0) adapter.notifyItemChanged(footerIndex);
	}
}
