/*
 * Reopens the stop sequence of the given journey details screen on each click, whichever view was
 * clicked.
 */
package app.screen;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final JourneyDetailsScreen fragment;

    public RetryClickListener(final JourneyDetailsScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.openStopSequence();
    }
}
