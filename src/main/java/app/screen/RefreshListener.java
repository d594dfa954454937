/*
 * Handles swipe-to-refresh on the journey details screen by marking the refresh as started and
 * then reloading the journey's stop sequence.
 */
package app.screen;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.DefaultTaskFactory;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final JourneyDetailsFragment screen;

    public RefreshListener(JourneyDetailsFragment stopSequenceFragment) {
        this.screen = stopSequenceFragment;
    }

    @Override
    public final void onRefresh() {
        JourneyDetailsFragment stopSequenceFragment = this.screen;
        stopSequenceFragment.startRefresh();
        // The fragment itself is passed as the callback for the loaded stops, with a task factory
        // taken from its context.
        stopSequenceFragment.journey.loadStopSequence(DefaultTaskFactory.getInstance(stopSequenceFragment.requireContext()), stopSequenceFragment);
    }
}
