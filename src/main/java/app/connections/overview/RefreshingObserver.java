/*
 * Mirrors the store's isLoading flag onto the fragment's swipe refresh spinner.
 */
package app.connections.overview;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

final class RefreshingObserver implements Observer<Boolean>
{
	@NonNull
	private final ConnectionsOverviewFragment fragment;

	public RefreshingObserver(@NonNull ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(Boolean refreshing)
	{
		if (fragment.refreshLayout != null) {
			// A null flag counts as not refreshing. Nothing happens while the fragment has no
			// refresh layout.
			fragment.refreshLayout.setRefreshing(refreshing != null ? refreshing : false);
		}
	}
}
