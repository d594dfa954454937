package de.talnolor.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.ticketing.TicketEosConnector;

/**
 * The user's tickets of the ticket shop: tapping the module opens the purchased tickets, when the
 * app has a ticket shop connector.
 */
public class HomeModuleEosTicketsView extends HomeModuleView implements View.OnClickListener {

    public HomeModuleEosTicketsView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_eos_tickets);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
        if (connector != null && getContext() instanceof Activity) {
            notifyInteraction();
            connector.showTicketsScreen((Activity) getContext(), TicketEosConnector.TICKETS_PURCHASED);
        }
    }

    @Override
    public void setHidden(boolean hidden) {
    }
}
