/*
 * Syncs the nearby-locations screen to a loading flag: the result list's empty view is disabled
 * while loading, and the swipe refresh spinner is switched only when its state differs from the
 * flag and the fragment is added.
 */
package app.screen;

import android.util.TypedValue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshStateRunnable implements Runnable {
    public final boolean loading;
    public final NearbyLocationsFragment screen;

    public RefreshStateRunnable(NearbyLocationsFragment nearbyLocationsFragment, boolean loading) {
        this.screen = nearbyLocationsFragment;
        this.loading = loading;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NearbyLocationsFragment screen2 = this.screen;
        boolean z = this.loading;
        screen2.resultList.setEmptyViewEnabled(!z);
        SwipeRefreshLayout swipeRefreshLayout = screen2.refreshLayout;
        // The isAdded check keeps getResources from running on a detached fragment, where it would
        // throw.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != z && screen2.isAdded()) {
            // The spinner sits 24dp from the top, converted to pixels with the display density; at
            // density 3 that is 72px.
            screen2.refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, screen2.getResources().getDisplayMetrics()));
            screen2.refreshLayout.setRefreshing(z);
        }
    }
}
