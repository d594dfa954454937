package de.talnolor.ui.view;

/**
 * The products of a bar diagram. Its product order is what the diagram's comparator
 * (app.display.ProductBarComparator) sorts by.
 */
public final class BarGraphProductsView {

    private BarGraphProductsView() {
    }

    /** Places a product (by its index) first by a primary position, ties by a secondary one. */
    public interface BarProductSorting {
        int getPrimaryOrder(int product);

        int getSecondaryOrder(int product);
    }
}
