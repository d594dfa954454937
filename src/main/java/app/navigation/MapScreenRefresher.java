/*
 * Picks a map model by the tag of the current navigation stack. For "mobilitymap" and "livemap" a
 * model is built from MapScreen arguments for that tag; any other tag, or no stack, uses
 * activity.mapViewModel. run first reapplies the previously stored activeMapModel to the
 * previously stored activeMapListener. Only then does it record the main screen and the newly
 * chosen model as active, if that screen is a MapListener that accepts the model. The new model is
 * therefore only stored in this run, and a later run applies it.
 */
package app.navigation;

import app.nav.container.ScreenEntry;
import app.ui.base.MapListener;
import app.ui.base.ScreenFragment;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;

public final class MapScreenRefresher implements Runnable {

    public final MainBaseActivity activity;

    @Override
    public final void run()
    {
        MapViewModel updatedMapModel;
        // A null navigation or a null current stack falls through to the activity's default map
        // model.
        ScreenEntry currentStack = this.activity.navigation != null ? this.activity.navigation.currentStack : null;
        if (currentStack != null) {
            if ("mobilitymap".equals(currentStack.getTag())) {
                updatedMapModel = MapViewModel.forBundle(this.activity, this.activity, MapScreen.createArguments("mobilitymap"));
            }
            else if ("livemap".equals(currentStack.getTag())) {
                updatedMapModel = MapViewModel.forBundle(this.activity, this.activity, MapScreen.createArguments("livemap"));
            }
            else {
                updatedMapModel = this.activity.mapViewModel;
            }
        } else {
            updatedMapModel = this.activity.mapViewModel;
        }

        // reapply the previous model to the currently active map listener
        MapListener activeListener = this.activity.activeMapListener;
        if (activeListener != null) {
            activeListener.applyMapModel(this.activity.activeMapModel);
        }

        ScreenNavigation navigation = this.activity.navigation;
        if (navigation != null) {
            ScreenFragment currentScreen = navigation.getScreen(ViewNavigator.NavigationTarget.MAIN);
            // if the current screen provides the main map menu, swap model
            if (currentScreen instanceof MapListener) {
                MapListener asListener = ((MapListener) currentScreen);
                // If the screen refuses the model, the earlier listener and model stay active.
                if (asListener.canHandleMapModel(updatedMapModel)) {
                    this.activity.activeMapListener = asListener;
                    this.activity.activeMapModel = updatedMapModel;
                }
            }
        }
    }

    public MapScreenRefresher(MainBaseActivity activity) {
        this.activity = activity;
    }

}
