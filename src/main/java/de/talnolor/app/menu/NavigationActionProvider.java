package de.talnolor.app.menu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resolves the tags of the navigation actions that this app's menus configure (side drawer, bottom
 * navigation, home module shortcuts; see MenuConfig). An action that no menu names is not available.
 */
public final class NavigationActionProvider {

    private static Map<String, NavigationAction> actions;

    private NavigationActionProvider() {
    }

    /**
     * @return the action with the given tag, or null when the app offers none under it
     */
    public static synchronized NavigationAction getAction(String tag) {
        if (actions == null) {
            actions = new LinkedHashMap<>();
            NavigationMenuBuilder builder = new NavigationMenuBuilder();
            MenuConfigKt.sideDrawer(builder);
            MenuConfigKt.bottomNavigation(builder);
            MenuConfigKt.homeModuleShortcuts(builder);
            for (NavigationMenuBuilder.BaseEntryBuilder entry : builder.getItems()) {
                if (entry instanceof NavigationMenuBuilder.ActionBuilder) {
                    NavigationAction action = ((NavigationMenuBuilder.ActionBuilder) entry).getAction();
                    actions.put(action.getTag(), action);
                }
            }
        }
        return actions.get(tag);
    }
}
