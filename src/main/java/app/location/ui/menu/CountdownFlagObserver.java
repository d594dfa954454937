/*
 * Copies the countdown-mode setting into the fragment, with null read as false, then lets the
 * fragment log the display mode if the mode changed.
 */
package app.location.ui.menu;

import androidx.lifecycle.Observer;

public final class CountdownFlagObserver implements Observer {
    public final StationTableFragment fragment;

    public CountdownFlagObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.countdownMode = obj != null ? (boolean) (Boolean) obj : false;
        fragment.trackOverviewDisplayed();
    }
}
