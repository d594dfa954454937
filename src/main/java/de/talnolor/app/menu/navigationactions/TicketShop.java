/*
 * Ticket entry tagged "ticket_shop" that hands off to a service instead of building a screen
 * itself. It checks service support 2 first, then 3, and asks the first supported one to show its
 * tickets screen. The request passes the TICKETS_SHOW_SCREEN value, or 1 when unset. Populate just
 * runs execute, so pushing the entry triggers the same hand-off.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;

import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.nav.container.ScreenEntry;
import app.coroutine.util.AppService;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.ticketing.TicketEosConnector;

import androidx.fragment.app.FragmentActivity;

public final class TicketShop extends DefaultNavigationAction implements ScreenEntry {

    public static final TicketShop INSTANCE = new TicketShop();

    public TicketShop() {
        super("ticket_shop", R.string.haf_nav_title_tickets, de.talnolor.android.R.drawable.haf_menu_tickets);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        // If 2 is supported, the 3 branch is skipped even when the lookup returns null; if neither
        // is supported, nothing happens.
        if (CoroutineUtils.isServiceSupported(2)) {
            AppService service = CoroutineUtils.getService(AppService.class);
            if (service != null) {
                service.showTicketsScreen(TalnolorConfig.instance.store.getInt("TICKETS_SHOW_SCREEN", 1));
            }

        } else if (CoroutineUtils.isServiceSupported(3)) {
            TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
            if (connector != null) {
                // Unlike the first branch, this connector also receives the activity.
                connector.showTicketsScreen(activity, TalnolorConfig.instance.store.getInt("TICKETS_SHOW_SCREEN", 1));
            }

        }
    }

    /**
     * Delegates to execute and adds no operation to the stack.
     */
    @Override
    public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
        execute(activity, screenNavigation);
    }
}
