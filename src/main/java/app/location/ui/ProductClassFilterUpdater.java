/*
 * Collects the product classes of the current trips into one bit mask and posts it as the index of
 * the station table's product group filter.
 */
package app.location.ui;

import app.data.push.Resource;
import app.data.push.Trip;
import app.location.ui.menu.EntryCounter;

import de.talnolor.location.LocationScreen;

import androidx.lifecycle.Observer;

public final class ProductClassFilterUpdater implements Observer {
    public final LocationScreen screen;

    public ProductClassFilterUpdater(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object o) {
        LocationScreen screen = this.screen;
        Resource trips = (Resource) o;
        Trip data = trips != null ? (Trip) trips.data : null;
        int productClasses = 0;
        // A null resource or null data posts 0.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Each trip's class is ORed in, so duplicates count once. Example: classes 1, 4
                // and 4 give 5.
                productClasses |= data.get(i).getProductClass();
            }
        }
        EntryCounter productGroupFilter = screen.stationTableViewModel.productGroupFilter;
        // Uses only the classes of the current trips, whatever count holds.
        productGroupFilter.index.postValue(productClasses);
    }
}
