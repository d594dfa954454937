/*
 * Pushes each emitted integer into the product filter bar as its selected products.
 */
package app.location.ui;

import de.talnolor.location.stationtable.view.ProductFilterBar;

import androidx.lifecycle.Observer;

public final class ProductFilterBarUpdater implements Observer {
    public final ProductFilterBar productFilterBar;

    public ProductFilterBarUpdater(ProductFilterBar productFilterBar) {
        this.productFilterBar = productFilterBar;
    }

    @Override
    public final void onChanged(Object o) {
        Integer productClass = (Integer) o;
        // A null value resets the selection to 0 instead of keeping the previous one.
        this.productFilterBar.setSelectedProducts(productClass != null ? productClass : 0);
    }
}
