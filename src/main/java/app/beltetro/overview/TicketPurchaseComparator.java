/*
 * Sorts tickets by purchase time with the most recent first; equal times compare as 0, so a stable
 * sort such as Collections.sort keeps their order.
 */
package app.beltetro.overview;

import de.talnolor.ticketing.Ticket;

import java.util.Comparator;

 /**
     * Orders tickets by purchase time, newest first.
     */
    public class TicketPurchaseComparator implements Comparator<Ticket> {

        public TicketPurchaseComparator(TicketAdapter adapter) {
        }

        @Override
        public int compare(Ticket arg0, Ticket arg1) {
            if (arg0.getPurchasedAt() > arg1.getPurchasedAt()) {
                return -1;
            }
            else if (arg0.getPurchasedAt() < arg1.getPurchasedAt()) {
                return 1;
            }

            return 0;
        }
    }
