package app.core.navigation.plugin;

import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;
import b.a.navigation.manager.NavigationStatusListener;

/**
 * The navigation's state for a connected watch (only where the build supports one,
 * AppUtils.isAndroidWearSupported): the manager hands it the progress, events and phase changes of
 * the running navigation, and it keeps the latest of each for the watch to show.
 */
public class NavigationPlugin implements NavigationListener, NavigationStatusListener {

    public int sectionIndex = -1;
    public int stopIndex = -1;
    public NavigationEvent lastEvent;
    public NavigationPhase phase;
    public String message;

    @Override
    public void onProgressChanged(int currentSectionIndex, int stopIndex) {
        this.sectionIndex = currentSectionIndex;
        this.stopIndex = stopIndex;
    }

    @Override
    public boolean onNavigationEvent(NavigationEvent event) {
        this.lastEvent = event;
        return true;
    }

    @Override
    public void onPhaseChanged(NavigationPhase phase, String message) {
        this.phase = phase;
        this.message = message;
    }
}
