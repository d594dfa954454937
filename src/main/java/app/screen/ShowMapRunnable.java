package app.screen;

public final class ShowMapRunnable implements Runnable {
    public final JourneyDetailsFragment2 owner;

    public ShowMapRunnable(JourneyDetailsFragment2 journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }

    @Override
    public final void run() {
        JourneyDetailsFragment2 journeyDetailsFragment2 = this.owner;
        // Shows the map only when the fragment is not restoring on resume; otherwise this run does
        // nothing.
        if (!journeyDetailsFragment2.restoreOnResume) {
            journeyDetailsFragment2.showMap();
        }
    }
}
