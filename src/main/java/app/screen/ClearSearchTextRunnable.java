/*
 * Resets the nearby-locations screen to an empty result: it shows the given text in the empty
 * view, swaps the adapter's locations for an empty Vector, re-filters and redraws the list, then
 * stops the refresh indicator.
 */
package app.screen;

import java.util.Objects;
import java.util.Vector;

import app.ui.list.NearbyLocationAdapter;

public final class ClearSearchTextRunnable implements Runnable {
    public final NearbyLocationsFragment screen;
    public final CharSequence text;

    public ClearSearchTextRunnable(NearbyLocationsFragment nearbyLocationsFragment, CharSequence charSequence) {
        this.screen = nearbyLocationsFragment;
        this.text = charSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NearbyLocationsFragment screen2 = this.screen;
        CharSequence text2 = this.text;
        screen2.emptyView.setText(text2);
        NearbyLocationAdapter nearbyLocationAdapter = screen2.adapter;
        // Throws a NullPointerException before any list change if the adapter has not been set.
        Objects.requireNonNull(nearbyLocationAdapter);
        nearbyLocationAdapter.locations = new Vector();
        // Runs after the swap so filtering works on the new empty list.
        nearbyLocationAdapter.filterLocations();
        screen2.adapter.notifyDataSetChanged();
        screen2.setRefreshing(false);
    }
}
