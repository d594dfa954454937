package app.data.push;

import java.util.List;
import java.util.Map;

/**
 * a ticket.
 */
public interface Ticket extends BaseItem {
    String getName();

    Iterable<Product2> getPassengers();

    int getValidity();

    Price getPrice();

    String getDetails();

    int getMaxCount();

    String getDescription();

    boolean isRefundable();

    /**
     * Each extra key maps to a list of strings.
     */
    Map<String, List<String>> getExtras();

    /**
     * getCategory and getTotalPrice both return Category values.
     */
    Category getInfoExternalContent();

    /**
     * get list of all valid zones.
     *
     * @return list of Message objects holding descriptions of the zone.
     */
    List<Message> getZones();

    /**
     * get total price of this ticket.
     *
     * @return total price of this ticket.
     */
    Category getTotalPrice();
}
