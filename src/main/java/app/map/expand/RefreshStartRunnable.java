/*
 * Turns on the NetworkMapFragment's swipe-refresh indicator; swipeRefreshLayout must be non-null
 * when this runs.
 */
package app.map.expand;

public final class RefreshStartRunnable implements Runnable {
        public final NetworkMapFragment fragment;

        @Override
        public final void run() {
            fragment.swipeRefreshLayout.setRefreshing(true);
        }

        public RefreshStartRunnable(NetworkMapFragment fragment) {
            this.fragment = fragment;
        }
    }
