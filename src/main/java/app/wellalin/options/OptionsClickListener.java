package app.wellalin.options;

import app.ui.stationtable.search.WellaLinDirectionFragment;

/**
 * The options menu action: opens the station board options of the request.
 */
public final class OptionsClickListener implements Runnable {
    public final WellaLinRequestFragment fragment;

    public OptionsClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getViewNavigator().showView(new WellaLinDirectionFragment(fragment.getLocationState()), 7);
    }
}
