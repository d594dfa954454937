/*
 * Starts a NetworkMapFragment load: shows the swipe-refresh indicator when the layout exists, then
 * calls downloadNetworkMaps, so the indicator is on first.
 */
package app.map.expand;

public final class LoadStartRunnable implements Runnable {
        public final NetworkMapFragment fragment;

        @Override
        public final void run() {
            if (fragment.swipeRefreshLayout != null) {
                fragment.swipeRefreshLayout.setRefreshing(true);
            }
            fragment.downloadNetworkMaps();
        }

        public LoadStartRunnable(NetworkMapFragment fragment) {
            this.fragment = fragment;
        }
    }
