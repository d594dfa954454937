package app.core.mapview.wrapper

import app.map.flyout.FlyoutProvider

/**
 * A flyout to show: its provider, and whether its data still has to be fetched when it opens.
 */
class FlyoutState @JvmOverloads constructor(val provider: FlyoutProvider, val needsFetch: Boolean = true)
