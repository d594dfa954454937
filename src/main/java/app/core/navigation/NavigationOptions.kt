package app.core.navigation

/**
 * How a screen is opened: [requestCode] names the location field it asks for (100 the start, 200
 * the target; 0 none).
 */
class NavigationOptions @JvmOverloads constructor(val requestCode: Int = 0)
