package app.data.push;

import java.util.List;

public interface TicketCategory extends BaseItem {
    String getName();

    Iterable<Ticket> getTickets();

    String getDescription();

    int getSortOrder();

    /**
     * get list of all valid zones.
     *
     * @return list of Message objects holding descriptions of the zone.
     */
    List<Message> getZones();

    String getIconName();

    /**
     * A count kept apart from getTickets, since an Iterable gives no size.
     */
    int getTicketCount();
}
