/*
 * Builds the journey details list for a JourneyDetailsScreen from a journey and a stop, then
 * stores it on the screen and gives it the screen's list callback. Menu visibility is refreshed
 * afterwards.
 */
package app.screen;

import app.data.push.Journey;
import app.data.push.Stop;
import app.ui.base.TabletMapKt;

public final class ViewSetupRunnable implements Runnable {

    public final JourneyDetailsScreen fragment;
    public final Journey config;
    public final Stop listener;

    public ViewSetupRunnable(JourneyDetailsScreen fragment, Journey config, Stop listener) {

        this.fragment = fragment;
        this.config = config;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {

        JourneyDetailsScreen fragment = this.fragment;
        Journey journey = this.config;
        Stop stop = this.listener;
        JourneyDetailsFragment fragment2 = new JourneyDetailsFragment(fragment.getViewNavigator(), TabletMapKt.getTabletMapActivity(fragment), journey, stop, fragment, fragment.new ImageLoadTask());
        fragment.listFragment = fragment2;
        fragment2.itemListener = fragment.createListCallback();
        // Runs last, once listFragment and its item listener are in place.
        fragment.updateMenuVisibility();
    }
}
