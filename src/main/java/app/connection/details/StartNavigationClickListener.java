/*
 * On a click, posts the loaded connection to the navigation hub's selected-connection LiveData and
 * replaces the current screen with the kids navigation screen. Clicks do nothing while no
 * connection is loaded.
 */
package app.connection.details;

import android.view.View;

import app.connection.search.SearchPresenter;
import app.kids.navigate.KidsNavigateFragment;
import app.data.push.Connection;

/**
 * Starts navigation of the currently loaded connection.
 * Only when a result connection is available.
 */
public final class StartNavigationClickListener implements View.OnClickListener {

    public final ConnectionDetailsFragment fragment;

    public StartNavigationClickListener(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.host.getListHelper().connection.getValue() != null) {
            SearchPresenter presenter = fragment.presenter;
            Connection connection = fragment.host.getListHelper().connection.getValue();
            // postValue delivers asynchronously, so the selection can reach observers after
            // replaceScreen below has already run.
            presenter.navigationHub.getViewModelHolder().selectedConnection.postValue(connection);
            KidsNavigateFragment action = new KidsNavigateFragment(presenter.navigationHub, presenter);
            presenter.viewNavigation.replaceScreen(action, null, 7);
        }
    }
}
