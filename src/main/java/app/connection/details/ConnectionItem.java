package app.connection.details;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Base model for each view in the connection details itinerary.
 */
public abstract class ConnectionItem implements ViewTypeProvider {
    // Previous item in this linked list
    public ConnectionItem previous;
    // Next item in this linked list
    public ConnectionItem next;

    /**
     * These six values drive the perl drawing in ItineraryAdapter.ItemViewHolder.bind.
     */
    public abstract int getLowerLineColor();

    public abstract TalnolorDataTypes.LineStyle getLowerLineStyle();

    public abstract int getUpperLineColor();

    public abstract TalnolorDataTypes.LineStyle getUpperLineStyle();

    public abstract int getMarkerColor();

    public abstract PerlView.MarkerStyle getMarkerStyle();

    /**
     * @param previous The previous item
     */
    public void linkPrevious(ConnectionItem previous) {
        // Sets both directions of the link. Returns early when this already points at previous,
        // leaving previous.next as it is, so the recursive call below always ends at this check.
        if (this.previous == previous) {
            return;
        }

        this.previous = previous;

        if (previous.next != this) {
            previous.next = this;

            linkPrevious(previous);
        }
    }
}
