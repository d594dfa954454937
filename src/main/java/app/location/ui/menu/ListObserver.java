/*
 * Observes the search-enabled Boolean and rebuilds the adapter's item list when it changes. It
 * then finds the footer again and sets the footer's search flag.
 */
package app.location.ui.menu;

import app.stationtable.ui.StationTableBuilderBase;
import app.stationtable.ui.StationTableFooter;
import app.stationtable.ui.StationTableItem;

import java.util.List;

public final class ListObserver implements androidx.lifecycle.Observer
{
	public final StationTableAdapter owner;

	public ListObserver(StationTableAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value)
	{
		StationTableAdapter adapter = this.owner;
		Boolean enabled = (Boolean) value;
		// Null counts as false.
		boolean effectiveEnabled = enabled != null && (boolean) enabled;
		// rebuild the list items for the new mode and locate the footer item again
		if (adapter.searchEnabled != effectiveEnabled)
		{
			adapter.searchEnabled = effectiveEnabled;
			StationTableBuilderBase builder = adapter.builder;
			// With no builder, searchEnabled still changes but the item list stays as it was.
			if (builder != null)
			{
				List<StationTableItem> newItems = builder.rebuildItems(effectiveEnabled);
				adapter.items.clear();
				adapter.items.addAll(newItems);
				// indexOf gives -1 when the rebuilt list has no footer; ItemChangeObserver skips
				// refreshing in that case.
				adapter.footerIndex = adapter.items.indexOf(adapter.footer);
				adapter.notifyDataSetChanged();
			}
		}
		// The flag is written on every emission, even when the mode did not change.
		StationTableFooter footer = adapter.footer;
		boolean v = adapter.searchEnabled;
		footer.setFlag(footer.searchFlag, v);
	}
}
