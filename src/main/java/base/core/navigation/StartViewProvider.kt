package base.core.navigation

import app.navigation.ViewNavigator
import de.talnolor.app.menu.navigationactions.Home

/** Opens the app's start view (the home screen) in a navigation. */
class StartViewProvider private constructor() {

    fun openStartView(navigation: ViewNavigator) {
        navigation.pushScreen(Home.INSTANCE)
    }

    companion object {
        @JvmStatic
        val instance = StartViewProvider()
    }
}
