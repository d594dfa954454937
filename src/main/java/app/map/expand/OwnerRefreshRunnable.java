package app.map.expand;

public final class OwnerRefreshRunnable implements Runnable {
        public final NetworkMapFragment.DownloadCallback callback;

        /**
         * Stops the refresh indicator. The layout may be absent, which the null check covers.
         */
        @Override
        public final void run() {
            //Refresh done
            if (callback.this$0.swipeRefreshLayout != null) {
                callback.this$0.swipeRefreshLayout.setRefreshing(false);
            }
        }

        public OwnerRefreshRunnable(NetworkMapFragment.DownloadCallback callback) {
            this.callback = callback;
        }
    }
