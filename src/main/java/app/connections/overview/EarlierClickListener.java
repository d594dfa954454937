/*
 * Asks the search presenter for earlier results by calling scrollResults with false.
 * LaterClickListener passes true for later results.
 */
package app.connections.overview;

import android.view.View;

import androidx.annotation.NonNull;

final class EarlierClickListener implements View.OnClickListener
{
	@NonNull
	private final ConnectionsOverviewFragment fragment;

	public EarlierClickListener(@NonNull ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.searchModel.scrollResults(false);
	}
}
