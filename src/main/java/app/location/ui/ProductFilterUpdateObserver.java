/*
 * Shows the product filter bar only when the emitted integer is above zero and the station table's
 * filterEnabled flag is currently true, and always updates the bar's available products. The flag
 * is read as a snapshot, so only changes of the observed integer reach this observer.
 */
package app.location.ui;

import app.display.ViewUtils;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import androidx.lifecycle.Observer;

public final class ProductFilterUpdateObserver implements Observer {
    public final LocationScreen screen;
    public final ProductFilterBar productFilterBar;

    public ProductFilterUpdateObserver(LocationScreen screen, ProductFilterBar productFilterBar) {
        this.screen = screen;
        this.productFilterBar = productFilterBar;
    }

    @Override
    public final void onChanged(Object o) {
        LocationScreen screen = this.screen;
        ProductFilterBar productFilterBar = this.productFilterBar;
        Integer availableProducts = (Integer) o;
        int availableProductsVal = availableProducts != null ? availableProducts : 0;
        // getValue returns the latest set value; a null value counts as disabled.
        Boolean productFilterEnabled = screen.stationTableViewModel.stationTableHandler.filterEnabled.getValue();
        // Example: value 3 with filterEnabled false hides the bar; value 0 hides it whatever the
        // flag.
        ViewUtils.setVisibleOrGoneSimple(productFilterBar, availableProductsVal > 0 && productFilterEnabled != null && productFilterEnabled);
        // Updated even while hidden, so the bar holds current data once it is shown again.
        productFilterBar.setAvailableProducts(availableProductsVal, screen.stationTableViewModel.productGroupFilter.size);
    }
}
