/*
 * Shows the product filter in the overview options only when the emitted integer is above zero,
 * and passes that integer with the product group filter's size on to them.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;

import androidx.lifecycle.Observer;

public final class ProductCountObserver implements Observer {
    public final LocationScreen screen;

    public ProductCountObserver(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object o) {
        Integer availableProducts = (Integer) o;
        // A null value counts as 0, which hides the filter.
        int availableProductsVal = availableProducts != null ? availableProducts : 0;
        screen.overviewOptions.setProductFilterVisibilty(availableProductsVal > 0);
        screen.overviewOptions.setAvailableProducts(availableProductsVal, screen.stationTableViewModel.productGroupFilter.size);
    }
}
