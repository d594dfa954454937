/*
 * Contract for a container that can be activated, deactivated and identified.
 */
package app.nav.container;

public interface NavigationContainer {
    void activate();

    void deactivate();

    int getContainerId();
}
