package de.talnolor.app.menu.actions;

import android.app.Activity;
import android.content.Context;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.ticketing.TicketEosConnector;

/**
 * The "current tickets" item of the menu: opens the purchased tickets of the ticket shop.
 */
public class ShowTicketsMenuAction extends SimpleMenuAction {

    public ShowTicketsMenuAction(ActivityProvider activityProvider) {
        super(new OpenTickets(activityProvider), R.id.menu_show_tickets);
        setTitleResId(de.talnolor.common.R.string.haf_nav_title_active_tickets);
        setIconResId(R.drawable.haf_menu_tickets);
        setPriority(PRIORITY_HIGH);
    }

    /**
     * The menu shows the item only while the ticket shop holds valid tickets of the user.
     */
    public static boolean addTicketsToMenu(Context context) {
        if (!CoroutineUtils.isServiceSupported(3)) {
            return false;
        }
        TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
        return connector != null && !connector.getValidTicketsList(context).isEmpty();
    }

    @Override
    public String getTooltipKey() {
        return "current_tickets";
    }

    /**
     * Supplies the activity the tickets are shown from.
     */
    public interface ActivityProvider {
        Activity getActivity();
    }

    private static final class OpenTickets implements Runnable {
        private final ActivityProvider activityProvider;

        OpenTickets(ActivityProvider activityProvider) {
            this.activityProvider = activityProvider;
        }

        @Override
        public void run() {
            Activity activity = activityProvider.getActivity();
            TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
            if (activity != null && connector != null) {
                connector.showTicketsScreen(activity, TicketEosConnector.TICKETS_PURCHASED);
            }
        }
    }
}
