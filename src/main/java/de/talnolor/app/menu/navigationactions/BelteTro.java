/*
 * Menu entry tagged "webview_ticket_shop" that uses the inherited stack behaviour to open a
 * TicketOverviewFragment, with a shared INSTANCE available to callers.
 */
package de.talnolor.app.menu.navigationactions;

import app.ui.base.ScreenFragment;
import app.beltetro.overview.TicketOverviewFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class BelteTro extends DefaultStackNavigationAction {

    public static final BelteTro INSTANCE = new BelteTro();

    public BelteTro() {
        super("webview_ticket_shop", R.string.haf_nav_title_tickets, de.talnolor.android.R.drawable.haf_menu_tickets);
    }

    /**
     * Builds a new fragment on every call, so each opening starts without screen state.
     */
    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new TicketOverviewFragment();
    }

}
