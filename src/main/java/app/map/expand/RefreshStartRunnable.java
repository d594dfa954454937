package app.map.expand;

public final class RefreshStartRunnable implements Runnable {
        public final NetworkMapFragment.MapListCallback callback;

        /**
         * Shows the refresh indicator. The swipe layout must exist when this runs.
         */
        @Override
        public final void run() {
            callback.this$0.swipeRefreshLayout.setRefreshing(true);
        }

        public RefreshStartRunnable(NetworkMapFragment.MapListCallback callback) {
            this.callback = callback;
        }
    }
