/*
 * Reloads the journey's stop sequence into the list fragment of a JourneyDetailsScreen, but only
 * while the screen is not showing the map.
 */
package app.screen;

import app.net.DefaultTaskFactory;

public final class StopSequenceLoader implements Runnable {
	public final JourneyDetailsScreen fragment;

	@Override
	public final void run() {
        JourneyDetailsScreen journeyDetailsFragment2 = this.fragment;
        if (!journeyDetailsFragment2.showingMap) {
            JourneyDetailsFragment journeyDetailsFragment = journeyDetailsFragment2.listFragment;
            // The refresh starts before the load, which takes a task factory from the fragment's
            // context and the list fragment itself as its second argument.
            journeyDetailsFragment.startRefresh();
            journeyDetailsFragment.journey.loadStopSequence(DefaultTaskFactory.getInstance(journeyDetailsFragment.requireContext()), journeyDetailsFragment);
        }
	}

	public StopSequenceLoader(JourneyDetailsScreen journeyDetailsFragment2) {
		this.fragment = journeyDetailsFragment2;
	}
}
