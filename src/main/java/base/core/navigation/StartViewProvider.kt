package base.core.navigation

import app.navigation.ScreenNavigation2
import de.talnolor.app.menu.navigationactions.Home

/** Opens the app's start view (the home screen) in a navigation. */
class StartViewProvider private constructor() {

    fun openStartView(navigation: ScreenNavigation2) {
        navigation.pushScreen(Home.INSTANCE)
    }

    companion object {
        @JvmStatic
        val instance = StartViewProvider()
    }
}
