/*
 * Pages to later connections by calling scrollResults with true on the fragment's presenter. The
 * earlier button passes false.
 */
package app.connections.overview;

import android.view.View;

final class LaterClickListener implements View.OnClickListener
{
	private final ConnectionsOverviewFragment fragment;

	public LaterClickListener(ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.searchModel.scrollResults(true);
	}
}
