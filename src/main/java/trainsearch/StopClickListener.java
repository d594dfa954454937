package trainsearch;

import android.view.View;

import app.screen.LocationSearchFragment;
import app.locationsearch.LocationSearchConfig;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

/**
 * Picks the stop the train calls at; the result comes back under "trainsearchRequest".
 */
public final class StopClickListener implements View.OnClickListener {
    public final TrainSearchScreen screen;

    public StopClickListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        String title = screen.requireContext().getString(R.string.haf_trainsearch_hint_stop);
        LocationSearchConfig config = new LocationSearchConfig();
        config.setShowCurrentLocation(false);
        config.setStationOnly(true);
        config.setTitle(title);
        LocationSearchFragment search = new LocationSearchFragment();
        s.c.a.d.t.h.INSTANCE.setParameters(search, config, "trainsearchRequest", 100);
        search.setTitle(title);
        ((ScreenNavigation) screen.getViewNavigator()).showView(search, 7);
    }
}
