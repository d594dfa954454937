/*
 * Handles the item chosen in a ticket row's popup menu: the delete item opens a confirm dialog
 * whose answer goes to DeleteTicketCallback, which does the removal.
 */
package app.beltetro.overview;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.screen.ConfirmDialogBuilder;
import app.dialog.UpdateListener;

import de.talnolor.common.R;

/**
     * Handles the context menu of a ticket item; asks for confirmation before removing the ticket.
     */
    public class TicketMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        public final TicketAdapter.TicketViewHolder viewHolder;

        public TicketMenuClickListener(TicketAdapter.TicketViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();

            if (id == R.id.beltetro_menu_del_ticket_button) {
                final UpdateListener callback = new DeleteTicketCallback(viewHolder);
                // The dialog only asks; nothing is removed until the callback receives a confirmed
                // answer.
                new ConfirmDialogBuilder(viewHolder.adapter.activity, callback, R.string.haf_ticket_remove_confirm, 0).dialog.show();

                return true;
            }

            // Any other item is reported as unhandled.
            return false;
        }
    }
