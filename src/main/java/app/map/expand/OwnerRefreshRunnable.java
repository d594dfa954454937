/*
 * Ends a NetworkMapFragment refresh by turning off the swipe-refresh indicator, doing nothing when
 * the layout is null; the adapter is left as it is.
 */
package app.map.expand;

public final class OwnerRefreshRunnable implements Runnable {
        public final NetworkMapFragment fragment;

        @Override
        public final void run() {
            //Refresh done
            if (fragment.swipeRefreshLayout != null) {
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
        }

        public OwnerRefreshRunnable(NetworkMapFragment fragment) {
            this.fragment = fragment;
        }
    }
