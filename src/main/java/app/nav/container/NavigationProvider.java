/*
 * Contract for objects that supply a ScreenNavigation instance.
 */
package app.nav.container;

import de.talnolor.app.screennavigation.ScreenNavigation;

public interface NavigationProvider {
    ScreenNavigation getScreenNavigation();
}
