/*
 * Copies each product mask published by the map view model into the filter bar, so the bar's
 * selection follows the map.
 */
package app.ui.stationtable.filter;

import androidx.lifecycle.Observer;

public final class ProductFilterObserver implements Observer {
    public final StationTableTabsFragment tabsFragment;

    public ProductFilterObserver(StationTableTabsFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        StationTableTabsFragment tabsFragment = this.tabsFragment;
        Integer mask = (Integer) obj;
        // productFilterBar is not null-checked, so onViewReady must have found it before any value
        // arrives.
        tabsFragment.productFilterBar.setSelectedProducts(mask);
    }
}
