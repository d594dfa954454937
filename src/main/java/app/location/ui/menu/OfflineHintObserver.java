/*
 * Reacts to new trip results in two ways. It carries out a scroll to the top that a "more" press
 * asked for, and it shows or hides the offline hint text for realtime data.
 */
package app.location.ui.menu;

import android.view.View;

import app.data.push.Resource;
import app.data.push.ResultState;
import app.data.push.Trip;
import app.display.TravelTextFormatter;

import de.talnolor.app.MainConfig;

import androidx.lifecycle.Observer;

public final class OfflineHintObserver implements Observer {
    public final StationTableFragment fragment;

    public OfflineHintObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onChanged(Object obj) {
        final StationTableFragment fragment1 = fragment;
        final Resource<Trip> resource = (Resource<Trip>) obj;
        // The pending scroll is used up only by a successful, non-empty result, so loading or
        // empty updates leave it waiting.
        if (fragment1.stationList != null && fragment1.scrollToTopPending && resource != null && resource.status == ResultState.SUCCESS && resource.data != null && resource.data.size() > 0) {
            fragment1.scrollToTopPending = false;
            fragment1.stationList.scrollToPosition(0);
        }

        if (fragment1.offlineText != null) {
            // The hint needs search method 3 and realtime data. Its text is refreshed whenever
            // this holds, even while a load keeps the hint hidden.
            final boolean visible = MainConfig.instance.getSearchMethod() == 3 && resource != null && resource.data != null && resource.data.isRealtime();
            // Short-circuiting means status is only read when visible is true, and then resource
            // is non-null.
            fragment1.offlineText.setVisibility((!visible || resource.status == ResultState.LOADING) ? View.GONE : View.VISIBLE);
            if (visible) {
                fragment1.offlineText.setText(TravelTextFormatter.formatOfflineHint(fragment1.getContext(), resource.data.getStart()));
            }
        }
    }
}
