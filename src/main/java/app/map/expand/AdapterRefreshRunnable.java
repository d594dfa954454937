/*
 * Finishes a NetworkMapFragment refresh: puts the fragment's adapter back on its recycler view,
 * then turns off the swipe-refresh indicator if the layout exists.
 */
package app.map.expand;

public final class AdapterRefreshRunnable implements Runnable {
        public final NetworkMapFragment fragment;

        @Override
        public final void run() {
            //Refresh done
            fragment.recyclerView.setAdapter(fragment.adapter);
            if (fragment.swipeRefreshLayout != null) {
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
        }

        public AdapterRefreshRunnable(NetworkMapFragment fragment) {
            this.fragment = fragment;
        }
    }
