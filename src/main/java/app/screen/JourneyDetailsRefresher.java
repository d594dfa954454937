package app.screen;

/**
 * Posted when the journey's stop sequence has loaded: the refresh ends, the list takes the stops
 * and scrolls to the selected stop.
 */
public final class JourneyDetailsRefresher implements Runnable {
    public final JourneyDetailsFragment fragment;

    public JourneyDetailsRefresher(JourneyDetailsFragment journeyDetailsFragment) {
        this.fragment = journeyDetailsFragment;
    }

    @Override
    public final void run() {
        JourneyDetailsFragment journeyDetailsFragment = this.fragment;
        journeyDetailsFragment.refreshing = false;
        // Without a view there is no list to fill yet; onCreateView sets it up.
        if (journeyDetailsFragment.recyclerView != null) {
            journeyDetailsFragment.setupAdapter();
            journeyDetailsFragment.scrollToCurrentStop();
        }
        journeyDetailsFragment.updateUi();
    }
}
