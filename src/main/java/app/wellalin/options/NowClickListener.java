package app.wellalin.options;

import android.view.View;

import app.stationtable.request.SetStartTime;

/**
 * The now button: the request searches from the current time again.
 */
public final class NowClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public NowClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getLocationState().modify(new SetStartTime(null));
        fragment.resetRequestView();
    }
}
