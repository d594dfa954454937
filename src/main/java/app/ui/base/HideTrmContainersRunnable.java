/*
 * Hides the top and bottom containers, but only when the request's screen type is still the last
 * one recorded in TrmServiceLocator, which TrmBannerSetupRunnable updates; a request for an
 * earlier screen type leaves the newer screen's containers visible.
 */
package app.ui.base;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.trm.TrmRequest;
import app.trm.TrmServiceLocator;

public final class HideTrmContainersRunnable implements Runnable {
    public final FragmentActivity activity;
    public final TrmRequest state;

    public HideTrmContainersRunnable(FragmentActivity activity, TrmRequest state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        if (this.state.screenType == TrmServiceLocator.lastScreenType) {
            activity.findViewById(R.id.trm_main_container_top).setVisibility(View.GONE);
            activity.findViewById(R.id.trm_main_container_bottom).setVisibility(View.GONE);
        }
    }
}
