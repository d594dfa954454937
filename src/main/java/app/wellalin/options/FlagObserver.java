/*
 * Observer that writes each new options summary into the fragment's complex options button, so the
 * button always shows the text derived from the current request.
 */
package app.wellalin.options;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

/**
 * Shows the options summary on the complex options button.
 */
public final class FlagObserver implements Observer<CharSequence> {
    public final WellaLinRequestFragment fragment;

    public FlagObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CharSequence description) {
        ComplexButton button = fragment.getComplexOptionsButton();
        // Without the button the summary is dropped, not kept; only a later change reaches the
        // button.
        if (button != null) {
            button.setSummaryText(description);
        }
    }
}
