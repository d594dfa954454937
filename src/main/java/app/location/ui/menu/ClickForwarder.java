package app.location.ui.menu;

import android.view.View;

import app.stationtable.ui.StationTableFooter;

/**
 * Reads the footer's secondClickListener at click time, so a listener set or replaced later still
 * receives clicks.
 */
public final class ClickForwarder implements View.OnClickListener
{
	public final StationTableFooter owner;

	public ClickForwarder(StationTableFooter owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		StationTableFooter instance = this.owner;
		View.OnClickListener listener = instance.secondClickListener;
		// forward the click to the footer's listener, if one is set
		if(listener == null) return;
		listener.onClick(v);
	}
}
