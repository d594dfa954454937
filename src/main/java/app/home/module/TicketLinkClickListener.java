/*
 * Opens one ticket link of the home ticket link list when its row is tapped, after reporting an
 * interaction.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleTicketLinkListView;

public class TicketLinkClickListener implements View.OnClickListener {
    public final int index;
    public final String[] items;
    public final HomeModuleTicketLinkListView view;

    public TicketLinkClickListener(HomeModuleTicketLinkListView homeModuleTicketLinkListView, int index, String[] items) {
        this.view = homeModuleTicketLinkListView;
        this.index = index;
        this.items = items;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.view.notifyInteraction();
        // index must lie within items, or the lookup throws ArrayIndexOutOfBoundsException.
        this.view.openLink(this.items[this.index]);
    }
}
