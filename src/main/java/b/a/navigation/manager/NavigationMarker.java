/*
 * Marker passed to NavigationGuard.checkRoute; it declares no methods.
 */
package b.a.navigation.manager;

public interface NavigationMarker {
}
