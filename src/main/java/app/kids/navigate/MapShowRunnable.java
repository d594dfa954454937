/*
 * Deferred task that opens the map for the connection currently selected in the shared navigation
 * helper, using the fragment's title; when nothing is selected it does nothing. The selection is
 * read when the task runs, not when it is created.
 */
package app.kids.navigate;

import app.data.push.Connection;
import app.connection.search.SearchComponents;
import app.connection.search.SearchPresenter;

public final class MapShowRunnable implements Runnable {
    public final KidsNavigateFragment fragment;
    public final SearchComponents components;
    public final SearchPresenter presenter;

    public MapShowRunnable(KidsNavigateFragment kidsNavigateFragment, SearchComponents searchComponents, SearchPresenter searchPresenter) {
        this.fragment = kidsNavigateFragment;
        this.components = searchComponents;
        this.presenter = searchPresenter;
    }

    @Override
    public final void run() {
        KidsNavigateFragment kidsNavigateFragment = this.fragment;
        SearchComponents searchComponents = this.components;
        SearchPresenter searchPresenter = this.presenter;
        Connection connection = searchComponents.getViewModelHolder().selectedConnection.getValue();
        if (connection != null) {
            searchPresenter.showOnMap(connection, kidsNavigateFragment.title);
        }
    }
}
