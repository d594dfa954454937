/*
 * Passes a swipe-to-refresh gesture on to the presenter's active search, which reruns it through
 * refreshSearch. A refresh before any search has set activeSearch throws a RuntimeException
 * instead of being ignored.
 */
package app.connections.overview;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.conn.search.BaseSearchService;
import app.connection.search.SearchPresenter;

public final class ConnectionRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{

	@NonNull
	private final SearchPresenter presenter;

	public ConnectionRefreshListener(@NonNull SearchPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final void onRefresh()
	{
		// The field is read once into a local, so the null check and the call both use the same
		// reference.
		final BaseSearchService activeSearch = presenter.activeSearch;
		if (activeSearch != null) {
			activeSearch.refreshSearch();
		}
		else {
			throw new RuntimeException("At least one search must be performed before refresh is possible");
		}
	}

}
