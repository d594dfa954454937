/*
 * Group of journey items with a route name and the offers that belong to it.
 */
package app.data.push;

import java.util.List;

public interface Itinerary extends Group2 {

    String getRouteName();

    List<Offer> getOffers();
}
