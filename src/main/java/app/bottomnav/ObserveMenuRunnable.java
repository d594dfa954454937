/*
 * Swaps the LiveData a bottom navigation bar listens to: the bar's menu observer is detached from
 * the old source, the new source is stored on the bar, and the observer is attached to it.
 */
package app.bottomnav;

import androidx.lifecycle.LiveData;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

import java.util.List;

public final class ObserveMenuRunnable implements Runnable {
    public final BottomNavigationBar bottomNavigationBar;
    public final LiveData liveData;

    public ObserveMenuRunnable(BottomNavigationBar bottomNavigationBar, LiveData liveData) {
        this.bottomNavigationBar = bottomNavigationBar;
        this.liveData = liveData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BottomNavigationBar bottomNavigationBar = this.bottomNavigationBar;
        LiveData<List<NavigationMenuEntry>> liveData = this.liveData;
        LiveData<List<NavigationMenuEntry>> liveData2 = bottomNavigationBar.menuEntries;
        if (liveData2 != null) {
            // Removing the observer before reassigning keeps the old source reachable, so it stops
            // calling the observer.
            liveData2.removeObserver(bottomNavigationBar.menuObserver);
        }
        bottomNavigationBar.menuEntries = liveData;
        // observeForever ignores lifecycles and must run on the main thread. If the source already
        // holds a list, the observer gets it at once.
        liveData.observeForever(bottomNavigationBar.menuObserver);
    }
}
