/*
 * Handles a swipe-to-refresh on the details screen. It asks the presenter's active search to
 * refresh the connection held by the list helper, and starts a search first when none is active.
 */
package app.connection.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connection.search.SearchPresenter;
import app.data.push.Connection;

/**
 * Starts a connection search if the connection details are to be refreshed.
 * Passing over the currently loaded connection.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ConnectionDetailsFragment fragment;

    public RefreshListener(ConnectionDetailsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        SearchPresenter presenter = fragment.presenter;
        Connection connection = fragment.host.getListHelper().connection.getValue();
        // Without request parameters a swipe throws, so they must be set on the presenter before
        // the screen can be refreshed.
        if (presenter.requestParams == null) {
            throw new RuntimeException("setRequestParams() must be called before any action is performed");
        }
        if (presenter.activeSearch == null) {
            presenter.startSearch();
        }
        // The connection is passed on as it is, even when it is null.
        presenter.activeSearch.refreshConnection(connection);
    }
}
