package app.wellalin.options;

import androidx.lifecycle.Observer;

/**
 * While the map is expanded, back collapses it instead of leaving the screen.
 */
public final class ExpandingMapObserver implements Observer<Boolean> {
    public final WellaLinRequestFragment fragment;

    public ExpandingMapObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean expanded) {
        fragment.getBackPressCallback().setEnabled(Boolean.TRUE.equals(expanded));
    }
}
