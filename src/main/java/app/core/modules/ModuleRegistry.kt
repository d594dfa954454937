package app.core.modules

import app.nav.MapSelectionHandler
import app.core.navigation.ScreenNavigator
import app.data.push.Journey
import app.navigation.ViewNavigator
import app.screen.JourneyDetailsScreen
import app.screen.SearchResultHandler
import app.ui.base.ScreenFragment

/** The app's screens and helpers other screens open or use through a navigation. */
class ModuleRegistry private constructor() {

    /** The location search of the screen; its results come back under [requestKey]. */
    fun createLocationSearch(screen: ScreenFragment, navigation: ViewNavigator, requestKey: String): MapSelectionHandler =
            SearchResultHandler(screen, navigation, requestKey)

    fun showJourneyDetails(navigation: ViewNavigator, journey: Journey) {
        navigation.showView(JourneyDetailsScreen(journey, null), 7)
    }

    fun getNavigator(navigation: ViewNavigator): ScreenNavigator = ScreenNavigator(navigation)

    companion object {
        @JvmStatic
        val instance = ModuleRegistry()
    }
}
