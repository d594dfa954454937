/*
 * Deferred task that shows the journey details list fragment. It does nothing when the screen is
 * set to restore its state on resume.
 */
package app.screen;

public final class DeferredLoadRunnable implements Runnable {
    public final JourneyDetailsScreen owner;

    public DeferredLoadRunnable(JourneyDetailsScreen journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }

    @Override
    public final void run() {
        JourneyDetailsScreen journeyDetailsFragment2 = this.owner;
        if (!journeyDetailsFragment2.restoreOnResume) {
            journeyDetailsFragment2.showFragment(journeyDetailsFragment2.listFragment, true);
        }
    }
}
