/*
 * Picks and shows the screen for a connection search. ScreenSelectorBuilder holds the search
 * configuration, optional request params and a legacy switch. createScreen returns the map planner
 * screen when the MAP_PLANNER config flag is on and limited mode is off. Otherwise it returns the
 * combined connection/departure screen when that is enabled and legacy is not requested, and the
 * plain connection request screen in any other case; each branch hands the configuration to the
 * screen. showInNavigation builds a screen this way and swaps it into the ViewNavigator.
 */
package app.connection.search;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.connection.data.request.search.RequestHistory;
import app.map.expand.MapPlannerScreen;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.nav.container.ScreenEntry;
import app.ui.base.ScreenFragment;
import app.cache.details.CombinedConnectionDepartureScreen;
import app.cache.details.CombinedRequestResultFragment;
import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;

import de.talnolor.app.MainConfig;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public interface ScreenSelector {
    final class ScreenSelectorBuilder {
        public final SearchConfiguration configuration;
        public ConnectionRequestParams requestParams;
        public boolean useLegacy;

        public ScreenSelectorBuilder(SearchConfiguration searchConfiguration) {
            Intrinsics.checkNotNullParameter(searchConfiguration, "configuration");
            this.configuration = searchConfiguration;
        }

        public ScreenSelectorBuilder() {
            // The mask 7 sets bits 1, 2 and 4, so limit is null and enabled and flag are false
            // whatever is passed.
            this(new SearchConfiguration(null, false, false, 7));
        }

        public final ScreenSelector createScreen() {
            ConnectionRequestParams params = this.requestParams;
            // The params go into the request history and become the planner's request as soon as a
            // screen is created, even if the caller never shows it.
            if (params != null) {
                RequestHistory.instance.add(params);
                RequestDispatcher.INSTANCE.setParams(params);
            }
            ScreenSelector screen;
            // The planner branch ignores useLegacy; a missing MAP_PLANNER entry counts as false.
            if (TalnolorConfig.instance.getBoolean("MAP_PLANNER", false) && !AppUtils.limitedMode) {
                Intrinsics.checkNotNullParameter("planner", "configurationKey");
                MapPlannerScreen plannerScreen = new MapPlannerScreen();
                screen = plannerScreen;
                plannerScreen.setArguments(MapScreen.createArguments("planner"));
            } else {
                // Setting useLegacy forces ConnectionRequestScreen even when the combined screen
                // is enabled.
                if (!this.useLegacy) {
                    MainConfig config = TalnolorConfig.instance;
                    Intrinsics.checkNotNullExpressionValue(config, "TalnolorConfig.getInstance()");
                    if (config.isCombinedConnDepartureEnabled()) {
                        screen = new CombinedConnectionDepartureScreen();
                        screen.setConfiguration(this.configuration);
                        return screen;
                    }
                }
                screen = new ConnectionRequestScreen();
            }
            screen.setConfiguration(this.configuration);
            return screen;
        }

        public final void showScreen(ViewNavigator screenNavigation) {
            showInNavigation(screenNavigation, false);
        }

        public final void showInNavigation(ViewNavigator screenNavigation, boolean setAsTop) {
            Intrinsics.checkNotNullParameter(screenNavigation, "talnolorViewNavigation");
            // Each call creates a new screen, so the request params are recorded again every time
            // the builder is shown.
            ScreenSelector createdScreen = createScreen();
            ScreenEntry mainScreen = createdScreen.getMainScreen();
            // With setAsTop the main screen entry becomes the top screen before the replacement.
            if (setAsTop) {
                screenNavigation.setTopScreen(mainScreen);
            }
            ScreenFragment view = screenNavigation.getView(true);
            // A combined result view or a connection group view currently shown is navigated back
            // first, so the new screen replaces whatever lies beneath it.
            if (view != null && ((view instanceof CombinedRequestResultFragment) || (view instanceof ConnectionGroupNavigator))) {
                view.navigateBack();
            }
            screenNavigation.replaceScreen((ScreenFragment) createdScreen, mainScreen, 12);
        }
    }

    ScreenEntry getMainScreen();

    void setConfiguration(SearchConfiguration searchConfiguration);
}
