package app.screen;

import app.data.push.Journey;

/**
 * Posted when a journey was loaded anew: the fragment shows it in place of the old one and the
 * refresh ends.
 */
public final class JourneyDetailsUpdater implements Runnable {
    public final JourneyDetailsFragment fragment;
    public final Journey journey;

    public JourneyDetailsUpdater(JourneyDetailsFragment journeyDetailsFragment, Journey journey) {
        this.fragment = journeyDetailsFragment;
        this.journey = journey;
    }

    @Override
    public final void run() {
        JourneyDetailsFragment journeyDetailsFragment = this.fragment;
        journeyDetailsFragment.journey = this.journey;
        journeyDetailsFragment.refreshing = false;
        // Without a view there is no list to fill yet; onCreateView sets it up.
        if (journeyDetailsFragment.recyclerView != null) {
            journeyDetailsFragment.setupAdapter();
        }
        journeyDetailsFragment.updateUi();
    }
}
