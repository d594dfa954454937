/*
 * Reacts to the filter-enabled Boolean. It shows the product filter bar only when that flag is
 * true and the given EntryCounter's index is above zero. The filter container follows the flag
 * only when the screen has exactly one product or the config turns the departure and arrival tabs
 * off; otherwise its visibility is left untouched. Its index is read as a snapshot, so this
 * observer handles flag changes.
 */
package app.location.ui;

import android.view.View;

import app.display.ViewUtils;
import app.location.ui.menu.EntryCounter;

import de.talnolor.app.MainConfig;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import androidx.lifecycle.Observer;

public final class ProductFilterVisibilityObserver implements Observer {
    public final LocationScreen screen;
    /**
     * The EntryCounter passed in; its current index value gates the bar.
     */
    public final EntryCounter viewModel;
    public final ProductFilterBar productFilterBar;
    public final View filterContainer;

    public ProductFilterVisibilityObserver(LocationScreen screen, EntryCounter entryCounter, ProductFilterBar productFilterBar, View filterContainer) {
        this.screen = screen;
        this.viewModel = entryCounter;
        this.productFilterBar = productFilterBar;
        this.filterContainer = filterContainer;

    }

    @Override
    public final void onChanged(Object o) {
        LocationScreen screen = this.screen;
        EntryCounter viewModel = this.viewModel;
        ProductFilterBar productFilterBar = this.productFilterBar;
        View filterContainer = this.filterContainer;
        Boolean filterEnabled = (Boolean) o;
        // A null flag counts as false.
        boolean filterEnabledVal = filterEnabled != null ? filterEnabled : false;
        Integer currVal = viewModel.index.getValue();
        ViewUtils.setVisibleOrGoneSimple(productFilterBar, filterEnabledVal && currVal != null && currVal > 0);
        // Example: two products with the tabs config on leaves the container as it is; one product
        // lets it follow the flag.
        if (screen.products.size() == 1 || !MainConfig.instance.isAnabShowDepArrTabs()) {
            ViewUtils.setVisibleOrGoneSimple(filterContainer, filterEnabledVal);
        }
    }
}
