package app.core.ui;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

/**
 * Shows the options description as the summary of the complex options button.
 */
public final class MapRouteController implements Observer<CharSequence> {
    public final ComplexButton button;

    public MapRouteController(ComplexButton button) {
        this.button = button;
    }

    @Override
    public void onChanged(CharSequence summary) {
        button.setSummaryText(summary);
    }
}
