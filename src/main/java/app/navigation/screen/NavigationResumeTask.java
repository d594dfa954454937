/*
 * When run, resumes the owner view's navigation manager, but only if one is set and currently
 * paused; the map view posts this task on detach.
 */
package app.navigation.screen;

import b.a.navigation.manager.NavigationManager;

public final class NavigationResumeTask implements Runnable {

    public final NavigationMapView owner;

    @Override
    public final void run() {
        NavigationManager state = this.owner.navigationState;
        if (state != null && state.paused) {
            state.resume();
        }
    }

    public NavigationResumeTask(NavigationMapView owner) {
        this.owner = owner;
    }

}
