/*
 * Configurable stack entry that keeps a map configuration string. When its stack is populated, it
 * creates a MapScreen from that string and registers a MapStackConfigurator on the bottom stack.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.map.screen.MapScreen;

import androidx.fragment.app.FragmentActivity;

public class MapNavigationAction extends StackNavigationAction {

    /**
     * Passed unchanged to MapScreen.newInstance on each populate.
     */
    public final String mapConfiguration;

    public MapNavigationAction(String tag, int titleResId, int iconResId, String mapConfiguration) {
        super(tag, titleResId, iconResId);
        this.mapConfiguration = mapConfiguration;
    }

    @Override
    public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
        // all arguments after the configuration take their default values
        MapScreen mapScreen = MapScreen.newInstance(mapConfiguration);

        MapStackConfigurator mapNav = new MapStackConfigurator(mapScreen);
        // A new MapScreen and configurator are created on every populate, so repeated population
        // does not share a map instance.
        screenNavigation.addOperation(StackNavigationAction.BOTTOM_ID, mapNav);
    }

}
