package app;

import app.display.LocationTimeComparator;

/**
 * Orders the rows of one product group of a station board by the time of their first departure
 * (or arrival, on an arrival board).
 */
public class ProductGroupComparator extends LocationTimeComparator {

    public ProductGroupComparator(boolean departure) {
        this.useDeparture = departure;
    }
}
