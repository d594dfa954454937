/*
 * Gives an item's view type, which ItineraryAdapter maps to a layout.
 */
package app.connection.details;

public interface ViewTypeProvider {

    int getViewType();
}
