package app.core.util;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.coroutine.util.CoroutineUtils;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;
import de.talnolor.ticketing.TicketEosConnector;

/**
 * A ticket page of the trip planner's history tabs (TICKET_TOPSELLER, TICKET_FAVORITES): its
 * button opens the ticket shop's tickets screen on the shop's suggestions (filter 0, the top
 * sellers) or on the user's favourite tickets (filter 1). Without a ticket shop the button is off.
 */
public class TicketFilter extends ScreenFragment {
    public final int filter;

    public TicketFilter(int filter) {
        this.filter = filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        Button button = new Button(inflater.getContext());
        button.setText(filter == 0 ? R.string.haf_ticket_topseller : R.string.haf_ticket_favorites);
        button.setEnabled(CoroutineUtils.getService(TicketEosConnector.class) != null);
        button.setOnClickListener(view -> {
            TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
            if (connector != null) {
                connector.showTicketsScreen(requireActivity(), filter == 0 ? TicketEosConnector.TICKETS_SUGGESTIONS : TicketEosConnector.TICKETS_FAVORITES);
            }
        });
        page.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }
}
