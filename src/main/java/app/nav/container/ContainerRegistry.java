/*
 * Holds a fragment manager, a map from each navigation target to its NavigationContainer, and a
 * separate, initially empty, insertion-ordered map of screen states per target. All three are
 * public final fields, and the class adds no logic of its own.
 */
package app.nav.container;

import app.navigation.ViewNavigator.NavigationTarget;
import app.navigation.ViewNavigator.ScreenState;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public final class ContainerRegistry {
    public final Map<NavigationTarget, NavigationContainer> containerConfig;
    public final Map<NavigationTarget, ScreenState> containers = new LinkedHashMap();
    public final FragmentManager fragmentManager;

    public ContainerRegistry(FragmentManager fragmentManager, Map<NavigationTarget, ? extends NavigationContainer> containerConfig) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(containerConfig, "containerConfig");
        this.fragmentManager = fragmentManager;
        this.containerConfig = (Map<NavigationTarget, NavigationContainer>) containerConfig;
    }
}
