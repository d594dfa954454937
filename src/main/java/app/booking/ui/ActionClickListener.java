/*
 * Routes clicks from the ride details screen's buttons to its view model, with the mode fixed at
 * construction choosing the action. Mode 0 resumes usage, 1 pauses it, 2 requests fresh details,
 * and 3 starts ending the ride by marking the model busy and fetching the device location in the
 * background. Every mode casts the target to TierBookingDetailsFragment, so the target must be
 * that fragment.
 */
package app.booking.ui;

import android.view.View;

import app.display.BackgroundExecutor;
import app.display.LocationFetcher;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                // Busy is set before the fetch starts. Through the fragment's bindings, this hides
                // the end-ride button and shows its progress bar while the location is still being
                // obtained.
                case 3:
                    TierBookingDetailsFragment fragment = (TierBookingDetailsFragment) target;
                    fragment.getDetailsViewModel().busyState.setValue(Boolean.TRUE);
                    BookingLocationListener listener = new BookingLocationListener(fragment);
                    LocationFetcher fetcher = new LocationFetcher(fragment.requireActivity(), fragment, null, listener, 0);
                    // The fetch runs on the shared background executor rather than on the click's
                    // thread, and the listener built from the fragment is handed to it.
                    BackgroundExecutor.EXECUTOR.execute(fetcher);
                    return;
                case 2:
                    ((TierBookingDetailsFragment) target).getDetailsViewModel().requestDetails();
                    return;
                case 1:
                    ((TierBookingDetailsFragment) target).getDetailsViewModel().sendOperation("PAUSE_USAGE", null);
                    return;
                default:
                    throw null;
            }
        } else {
            ((TierBookingDetailsFragment) target).getDetailsViewModel().sendOperation("RESUME_USAGE", null);
        }
    }

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
