package app.nav.container;

import app.navigation.ContainerNavigation.NavigationTarget;
import app.navigation.ContainerNavigation.ScreenState;

import java.util.LinkedHashMap;
import java.util.Map;

import r.l.a.p;

import u.y.c.l;

/**
 * Holds the configured container and, separately, the screen state for each navigation target. The
 * states keep insertion order.
 */
public final class ContainerRegistry {
    public final Map<NavigationTarget, NavigationContainer> containerConfig;
    public final Map<NavigationTarget, ScreenState> containers = new LinkedHashMap();
    public final p fragmentManager;

    public ContainerRegistry(p fragmentManager, Map<NavigationTarget, ? extends NavigationContainer> containerConfig) {
        l.e(fragmentManager, "fragmentManager");
        l.e(containerConfig, "containerConfig");
        this.fragmentManager = fragmentManager;
        // The unchecked cast only widens the read type; the map is stored as given.
        this.containerConfig = (Map<NavigationTarget, NavigationContainer>) containerConfig;
    }
}
