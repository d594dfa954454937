package trainsearch;

import android.view.View;

import app.conn.search.ConnectionSearchTask;
import de.talnolor.app.screennavigation.ScreenNavigation;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * Starts the train search: the request's stop is checked like a trip search's locations, then
 * SearchCallback opens the result screen.
 */
public final class SearchListener implements OnlineOfflineSearchButton.SearchListener {
    public final TrainSearchScreen screen;

    public SearchListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSearch(View view, boolean online) {
        TrainSearchScreen.SearchCallback callback = screen.new SearchCallback(screen.requireContext(),
                (ScreenNavigation) screen.getViewNavigator(), !online, screen.startTextWatcher);
        new Thread(new ConnectionSearchTask(screen.requireActivity(), screen, screen.getViewNavigator(), screen,
                screen.searchRequest, callback, null)).start();
    }
}
