/*
 * Creates the map screen for the details container and wires it into the activity. It picks an
 * expandable picker map when the config asks for an expanding map, and a plain default map
 * otherwise. It stores the screen, and a view model bound to it, on the activity. It returns the
 * screen wrapped as a ShowView state.
 */
package app.navigation;

import app.map.expand.ExpandableMapScreen;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;

import kotlin.jvm.functions.Function0;

public final class MapScreenSupplier implements Function0 {
    public final MainBaseActivity activity;

    public MapScreenSupplier(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainBaseActivity mainActivity = this.activity;
        MapScreen mapScreen;
        if (TalnolorConfig.instance.isRequestExpandingMap()) {
            mapScreen = ExpandableMapScreen.newInstance("picker", true, true);
        } else {
            mapScreen = MapScreen.newInstance("default");
        }
        mainActivity.mapScreen = mapScreen;
        MapViewModel mapViewModel = mainActivity.mapViewModel = MapViewModel.forScreen(mainActivity, mapScreen, mainActivity);
        if (mapScreen instanceof ExpandableMapScreen) {
            // Only the expandable map has its mode change set to not animate.
            mapViewModel.setMapModeAnimated(false);
        }
        return new ViewNavigator.ScreenState.ShowView(mapScreen);
    }
}
