package app.wellalin.options;

import android.view.View;

/**
 * The options button, text and line of the request: open the station board options.
 */
public final class WellaLinOptionsClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public WellaLinOptionsClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new OptionsClickListener(fragment).run();
    }
}
