/*
 * After the user confirms, removes the ticket of the long-pressed row from ticket storage and
 * refreshes the adapter with the reloaded list, sorted newest purchase first.
 */
package app.beltetro.overview;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;

import app.dialog.UpdateListener;

import java.util.Collections;

public class DeleteTicketCallback implements UpdateListener {
        public final TicketAdapter.TicketViewHolder viewHolder;

        public DeleteTicketCallback(TicketAdapter.TicketViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onUpdate(boolean isOkay, int selectedIndex) {
            if (isOkay) {
                // The row's ticket is read before removal, while the holder's position still
                // matches the adapter's list.
                Ticket ticket = viewHolder.adapter.tickets.get(viewHolder.getAdapterPosition());
                TicketStorage.getInstance().removeTicketById(ticket.getId());
                viewHolder.adapter.tickets = TicketStorage.getInstance().getTickets();
                if (viewHolder.adapter.tickets != null) {
                    Collections.sort(viewHolder.adapter.tickets, new TicketPurchaseComparator(viewHolder.adapter));
                }
                // Rebinds all rows; the fragment's footer observer registered on this adapter
                // reacts to this change as well.
                viewHolder.adapter.notifyDataSetChanged();
            }
        }
    }
