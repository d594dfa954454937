/*
 * Records the trip-planning button press, then starts a trip search from the current position to
 * the details fragment's event.
 */
package app.events;

import android.view.View;

import de.talnolor.tracking.Webbug;

public final class TripSearchClickListener implements View.OnClickListener {
    public final EventDetailsFragment fragment;

    public TripSearchClickListener(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Webbug.trackEvent("events-plantrip-pressed");
        fragment.openTripSearch();
    }
}
