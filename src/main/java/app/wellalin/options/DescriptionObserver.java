/*
 * Forwards each new options summary from LiveData to the fragment's description view.
 */
package app.wellalin.options;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;

/**
 * Shows the options summary in the options line.
 */
public final class DescriptionObserver implements Observer<CharSequence> {
    public final WellaLinRequestFragment fragment;

    public DescriptionObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CharSequence description) {
        OptionDescriptionView view = fragment.getOptionDescription();
        // A null view drops this summary; it is not kept, so only the next change reaches the
        // view.
        if (view != null) {
            view.setDescriptionText(description);
        }
    }
}
