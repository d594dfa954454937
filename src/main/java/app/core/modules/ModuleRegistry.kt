package app.core.modules

import app.nav.MapSelectionHandler
import app.core.navigation.ScreenNavigator
import app.data.push.Journey
import app.navigation.ScreenNavigation2
import app.screen.JourneyDetailsScreen
import app.screen.SearchResultHandler
import app.ui.base.ScreenFragment

/** The app's screens and helpers other screens open or use through a navigation. */
class ModuleRegistry private constructor() {

    /** The location search of the screen; its results come back under [requestKey]. */
    fun createLocationSearch(screen: ScreenFragment, navigation: ScreenNavigation2, requestKey: String): MapSelectionHandler =
            SearchResultHandler(screen, navigation, requestKey)

    fun showJourneyDetails(navigation: ScreenNavigation2, journey: Journey) {
        navigation.showView(JourneyDetailsScreen(journey, null), 7)
    }

    fun getNavigator(navigation: ScreenNavigation2): ScreenNavigator = ScreenNavigator(navigation)

    companion object {
        @JvmStatic
        val instance = ModuleRegistry()
    }
}
