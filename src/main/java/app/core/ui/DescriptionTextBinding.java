/*
 * Hands each new options description from the observed LiveData to the view as its description
 * text, passing null through unchanged.
 */
package app.core.ui;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;

/**
 * Shows the options description text in the options line.
 */
public final class DescriptionTextBinding implements Observer<CharSequence> {
    public final OptionDescriptionView view;

    public DescriptionTextBinding(OptionDescriptionView view) {
        this.view = view;
    }

    @Override
    public void onChanged(CharSequence text) {
        view.setDescriptionText(text);
    }
}
