package app.wellalin.options;

import androidx.lifecycle.Observer;

/**
 * Another station in the request: the map (on tablets) drops the marker of the one before.
 */
public final class WellaLinLiveDataObserver implements Observer<CharSequence> {
    public final WellaLinRequestFragment fragment;

    public WellaLinLiveDataObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CharSequence stationName) {
        fragment.clearMapSelection();
    }
}
