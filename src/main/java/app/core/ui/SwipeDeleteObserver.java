package app.core.ui;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;

/**
 * Lets the options line be swiped off (resetting the options) only while the value is true.
 */
public final class SwipeDeleteObserver implements Observer<Boolean> {
    public final OptionDescriptionView view;

    public SwipeDeleteObserver(OptionDescriptionView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Boolean enabled) {
        view.setSwipeEnabled(Boolean.TRUE.equals(enabled));
    }
}
