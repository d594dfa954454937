/*
 * Forwards every progress change and navigation event from a manager into its NavigationLiveData,
 * which then reads the manager's state again. Events are always reported as handled.
 */
package app.navigation.screen;

import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;

public class NavigationRefreshListener implements NavigationListener {

    public final NavigationMapView.NavigationLiveData liveData;

    public NavigationRefreshListener(NavigationMapView.NavigationLiveData liveData) {
        this.liveData = liveData;
    }

    public void onProgressChanged(int sectionIndex, int stopIndex) {
        liveData.updateState();
    }

    public boolean onNavigationEvent(NavigationEvent event) {
        liveData.updateState();
        return true;
    }
}
