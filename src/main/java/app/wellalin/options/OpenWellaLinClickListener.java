/*
 * Click handler that builds a location search which may offer the current position, labels it with
 * the station hint and shows it through the fragment's navigator in place of the request screen.
 */
package app.wellalin.options;

import android.view.View;

import app.screen.LocationSearchFragment;
import app.locationsearch.LocationSearchConfig;

import de.talnolor.common.R;

/**
 * The station field: opens the location search, whose pick comes back under "wellaLinLocation"
 * as the board's station (600).
 */
public final class OpenWellaLinClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public OpenWellaLinClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LocationSearchFragment search = new LocationSearchFragment();
        LocationSearchConfig config = new LocationSearchConfig();
        config.setAllowCurrentLocation(true);
        // This is the same hint the station description falls back to while no station is set, so
        // the empty field and the search read alike.
        config.hint = fragment.requireContext().getString(R.string.haf_hint_station);
        s.c.a.d.t.h.INSTANCE.setParameters(search, config, "wellaLinLocation", 600);
        fragment.getViewNavigator().showView(search, 7);
    }
}
