/*
 * Mirrors the fragment's refreshing flag onto its swipe-refresh indicator; the flag is read when
 * the runnable runs, not when it is created.
 */
package app.screen;

public final class RefreshRunnable implements Runnable {
    public final JourneyDetailsFragment fragment;

    @Override
    public final void run() {
        JourneyDetailsFragment journeyDetailsFragment = this.fragment;
        // Requires swipeRefresh to be non-null at run time.
        journeyDetailsFragment.swipeRefresh.setRefreshing(journeyDetailsFragment.refreshing);
    }

    public RefreshRunnable(JourneyDetailsFragment journeyDetailsFragment) {
        this.fragment = journeyDetailsFragment;
    }
}
