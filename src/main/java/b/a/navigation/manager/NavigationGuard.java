/*
 * Check with availability, enabled state and reset, asked to test a route section against a marker
 * at a given time.
 */
package b.a.navigation.manager;

import app.data.push.CalendarDate;
import app.data.push.Section;

public interface NavigationGuard {

    boolean isAvailable();

    boolean isEnabled();

    void reset();

    boolean checkRoute(Section routeSection, NavigationMarker marker, CalendarDate now);
}
