/*
 * Click handler bound to one fixed value: each tap sets that value on the multi-state toggle
 * button, so one instance serves one option.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.ui.view.MultiStateToggleButton;

public final class ToggleValueClickListener implements View.OnClickListener {
    public final MultiStateToggleButton button;
    public final int value;

    public ToggleValueClickListener(MultiStateToggleButton multiStateToggleButton, int value) {
        this.button = multiStateToggleButton;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        this.button.setValue(this.value);
    }
}
