/*
 * Offer for a journey with texts, a route category, a price, a change count, a duration in
 * minutes, an icon and its ticket categories; it also carries messages.
 */
package app.data.push;

import java.util.Collection;

public interface Offer extends JourneyInfo {

    String getTitle();

    String getDescription();

    String getSubtitle();

    Category getRoute();

    Price getPrice();

    int getChangeCount();

    int getDurationMinutes();

    String getIcon();

    Collection<TicketCategory> getSections();
}
