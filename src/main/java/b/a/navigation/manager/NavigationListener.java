/*
 * Receives progress as two indexes, and NavigationEvent values sent by the manager.
 */
package b.a.navigation.manager;

public interface NavigationListener {

    void onProgressChanged(int currentSectionIndex, int stopIndex);

    boolean onNavigationEvent(NavigationEvent event);
}
