package app.wellalin.options;

import android.widget.Button;

import androidx.lifecycle.Observer;

/**
 * The options button is shown activated while options other than the defaults are set.
 */
public final class OptionsVisibleMapper implements Observer<Boolean> {
    public final WellaLinRequestFragment fragment;

    public OptionsVisibleMapper(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean active) {
        Button button = fragment.getOptionsButton();
        if (button != null) {
            button.setActivated(Boolean.TRUE.equals(active));
        }
    }
}
