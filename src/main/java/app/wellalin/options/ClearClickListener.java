package app.wellalin.options;

import android.view.View;

import app.stationtable.request.WellaLinConfig;

/**
 * The reset button of the options line: the request keeps its station, time and direction, its
 * options go back to their defaults.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public ClearClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WellaLinConfig current = fragment.getRequestState();
        fragment.getLocationState().setParams(new WellaLinConfig(current.startLocation, current.requestTime, current.departFlag));
        fragment.resetRequestView();
    }
}
