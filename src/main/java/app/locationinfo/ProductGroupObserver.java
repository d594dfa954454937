/*
 * Pushes a changed location into the fragment's product group adapter. For a location it builds
 * product groups from the line list resource, and for null it clears them. It then refreshes the
 * adapter and afterwards the tablet map activity.
 */
package app.locationinfo;

import app.display.ProductGroups;
import app.ui.base.TabletMapKt;

import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * An {@link androidx.lifecycle.Observer} implementation that listens for location changes and
 * updates the {@link ProductGroupAdapter} instance.
 */
public final class ProductGroupObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public ProductGroupObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        Location location = (Location) object;
        ProductGroupAdapter adapter = fragment.productGroupAdapter;
        // Location, groups and refresh happen under the adapter's lock, so other code synchronized
        // on the same adapter never sees a new location paired with old groups.
        synchronized (adapter) {
            adapter.location = location;
            if (location != null) {
                adapter.productGroups = new ProductGroups(adapter.context, R.array.haf_prodgroups_line_list, location);
            } else {
                adapter.productGroups = null;
            }
            adapter.refresh();
        }
        TabletMapKt.getTabletMapActivity(fragment).refresh();
    }
}
