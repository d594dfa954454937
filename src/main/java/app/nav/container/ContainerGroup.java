/*
 * Collects screen states per navigation target, accepting only targets listed in the collection
 * given at construction. Each add method checks its fixed target against that collection and only
 * then runs the supplied action and stores its result, so the action never runs for an unavailable
 * target. The boolean result tells the caller whether anything was stored. The map keeps
 * first-insertion order, and adding the same target again replaces the state but keeps its
 * position.
 */
package app.nav.container;

import app.navigation.ViewNavigator.NavigationTarget;
import app.navigation.ViewNavigator.ScreenState;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ContainerGroup {
    public final Collection<NavigationTarget> availableContainers;
    public final Map<NavigationTarget, ScreenState> containerMap = new LinkedHashMap();
    public final String tag;

    public ContainerGroup(String tag, Collection<? extends NavigationTarget> availableContainers) {
        Intrinsics.checkNotNullParameter(availableContainers, "availableContainers");
        this.tag = tag;
        // The caller's collection is kept as is, not copied, so later changes to it change which
        // targets are accepted.
        this.availableContainers = (Collection<NavigationTarget>) availableContainers;
    }

    public final boolean addMain(kotlin.jvm.functions.Function0<? extends ScreenState> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        NavigationTarget navigationTarget = NavigationTarget.MAIN;
        boolean contains = this.availableContainers.contains(navigationTarget);
        if (contains) {
            this.containerMap.put(navigationTarget, action.invoke());
        }
        return contains;
    }

    public final boolean addDetails(kotlin.jvm.functions.Function0<? extends ScreenState> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        NavigationTarget navigationTarget = NavigationTarget.DETAILS;
        boolean contains = this.availableContainers.contains(navigationTarget);
        if (contains) {
            this.containerMap.put(navigationTarget, action.invoke());
        }
        return contains;
    }
}
