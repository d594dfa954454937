/*
 * Logs each navigation callback it receives under the tag NavigationListener: section and stop
 * progress, navigation events and phase changes. Events are always reported back as handled by
 * returning true.
 */
package app.navigation.listener;

import android.util.Log;

import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationStatusListener;

public class NavigationListener implements b.a.navigation.manager.NavigationListener, NavigationStatusListener {

    @Override
    public void onProgressChanged(int sectionIndex, int stopIndex) {
        Log.i("NavigationListener", "onConnectionIndexChanged: sectionIndex " + sectionIndex + ", stopIndex " + stopIndex);
    }

    @Override
    public boolean onNavigationEvent(NavigationEvent status) {
        Log.i("NavigationListener", "onNavigationStatusChanged " + status);
        return true;
    }

    @Override
    public void onPhaseChanged(NavigationStatusListener.NavigationPhase errorType, String message) {
        // This callback logs at error level, while the other two log at info level.
        Log.e("NavigationListener", "onNavigationError: errorType " + errorType + ", message " + message);
    }

}
