/*
 * Opens a network map screen on the bottom navigation stack. Which group filter is used is taken
 * from the app configuration under a key supplied per instance.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.navigation.TalnolorConfig;
import app.map.expand.NetworkMapFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;

public class BaseNetworkMapAction extends DefaultStackNavigationAction {
    public final String groupFilterKey;
    public final boolean filterEnabled;

    public BaseNetworkMapAction(String tag,
                                int titleRes,
                                int iconRes,
                                String groupFilterKey,
                                boolean filterEnabled) {
        super(tag, titleRes, iconRes);
        this.groupFilterKey = groupFilterKey;
        this.filterEnabled = filterEnabled;
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // Looks up the filter value under groupFilterKey; if the configuration has no such entry,
        // null is passed on as the filter.
        String groupFilter = TalnolorConfig.instance.getString(groupFilterKey, null);
        // A new fragment is created on every call, and filterEnabled is passed through unchanged.
        return new NetworkMapFragment(groupFilter, filterEnabled, 0, R.drawable.haf_netzplan_preview);
    }
}
