package app.home.adapter;

/**
 * Puts the pages built last (pageConfigs) into the pager, on the UI thread.
 */
public final class PagerRefreshRunnable implements Runnable {
    public final HomePagerAdapter adapter;

    public PagerRefreshRunnable(HomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        synchronized (adapter) {
            adapter.fragments.clear();
            adapter.fragments.addAll(adapter.pageConfigs);
        }
        adapter.notifyDataSetChanged();
    }
}
