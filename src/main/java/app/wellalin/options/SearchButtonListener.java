package app.wellalin.options;

import android.view.View;

import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * The search button starts the station board search; its second argument asks for the offline
 * data only (the offline button passes true).
 */
public final class SearchButtonListener implements OnlineOfflineSearchButton.SearchListener {
    public final WellaLinRequestFragment fragment;

    public SearchButtonListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(View view, boolean offline) {
        fragment.startRequest(fragment.requireActivity(), fragment.getViewNavigator(), fragment, offline, StationTable.INSTANCE);
    }
}
