/*
 * Top-level menu entry tagged "evvobex" that builds an EvvoBexFragment preset with a tariff filter
 * taken from the app configuration store.
 */
package de.talnolor.app.menu.navigationactions;

import app.navigation.TalnolorConfig;
import app.evvobex.TariffFilterString;
import app.evvobex.EvvoBexFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class EvvoBex extends DefaultStackNavigationAction {

    public static final EvvoBex INSTANCE = new EvvoBex();

    public EvvoBex() {
        super("evvobex", R.string.haf_nav_title_evvobex, de.talnolor.android.R.drawable.haf_menu_tickets);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        EvvoBexFragment produce = new EvvoBexFragment();

        // The store is read each time a screen is created, so a changed
        // TARIFF_SEARCH_DEFAULT_FILTERSTRING applies from the next opening on; if the key is
        // absent, the filter wraps null.
        produce.setFilter(new TariffFilterString(TalnolorConfig.instance.store.getString("TARIFF_SEARCH_DEFAULT_FILTERSTRING", null)));

        return produce;
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

}
