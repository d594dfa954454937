package app.screen;

public final class DeferredRefreshRunnable implements Runnable {
    public final JourneyDetailsScreen owner;

    public DeferredRefreshRunnable(JourneyDetailsScreen journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }

    @Override
    public final void run() {
        JourneyDetailsScreen journeyDetailsFragment2 = this.owner;
        // Shows the map only when the fragment is not restoring on resume; otherwise this run does
        // nothing.
        if (!journeyDetailsFragment2.restoreOnResume) {
            journeyDetailsFragment2.showMap();
        }
    }
}
