/*
 * Listener for the positive button of WebTicketFragment's leave confirmation. It hides the screen
 * through the fragment's navigator, which must be a ScreenNavigation or the cast fails.
 */
package app.ticket.web;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class LeaveDialogClickListener implements DialogInterface.OnClickListener {
    public final WebTicketFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((ScreenNavigation) this.fragment.getViewNavigator()).hide();
    }

    public LeaveDialogClickListener(WebTicketFragment fragment) {
        this.fragment = fragment;
    }
}
