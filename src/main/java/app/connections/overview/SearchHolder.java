/*
 * Carries the search presenter that row clicks need. ConnectionsAdapter holds one as its listener,
 * and without it row taps are ignored.
 */
package app.connections.overview;

import androidx.annotation.NonNull;

import app.connection.search.SearchPresenter;

public final class SearchHolder
{

	@NonNull
	public final SearchPresenter searchModel;

	public SearchHolder(@NonNull SearchPresenter searchModel)
	{
		this.searchModel = searchModel;
	}
}
