package app.map.expand;

public final class AdapterRefreshRunnable implements Runnable {
        public final NetworkMapFragment.MapListCallback callback;

        /**
         * Reattaching the adapter rebuilds the list from the refreshed data. Then the refresh
         * indicator is stopped.
         */
        @Override
        public final void run() {
            //Refresh done
            NetworkMapFragment fragment = callback.this$0;
            fragment.networkMapList.setAdapter(fragment.networkMapAdapter);
            if (callback.this$0.swipeRefreshLayout != null) {
                callback.this$0.swipeRefreshLayout.setRefreshing(false);
            }
        }

        public AdapterRefreshRunnable(NetworkMapFragment.MapListCallback callback) {
            this.callback = callback;
        }
    }
