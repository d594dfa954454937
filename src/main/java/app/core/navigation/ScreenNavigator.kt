package app.core.navigation

import app.conn.search.ConnectionRequestParams
import app.connection.search.ScreenSelector
import app.navigation.ViewNavigator

/** Opens the app's screens for a request in the navigation of [host]. */
class ScreenNavigator(val host: ViewNavigator) {

    /**
     * Opens the connection search with the request; with start and target both set it searches at
     * once.
     */
    fun navigate(params: ConnectionRequestParams, options: NavigationOptions) {
        val builder = ScreenSelector.ScreenSelectorBuilder()
        builder.requestParams = params
        builder.configuration.enabled = params.startLocation != null && params.targetLocation != null
        builder.showScreen(host)
    }
}
