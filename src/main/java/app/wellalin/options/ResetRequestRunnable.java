package app.wellalin.options;

import app.stationtable.request.WellaLinConfig;

/**
 * The "clear input" menu action with RESET_INPUT_COMPLETE: the whole request starts afresh.
 */
public final class ResetRequestRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    public ResetRequestRunnable(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getLocationState().setParams(new WellaLinConfig());
        fragment.resetRequestView();
    }
}
