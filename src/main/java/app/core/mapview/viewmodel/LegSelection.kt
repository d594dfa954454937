package app.core.mapview.viewmodel

import app.data.push.Connection
import app.data.push.Section
import app.map.focus.FocusState

/**
 * A leg of a connection selected on the map, for its flyout: the connection's map handle
 * ([wrapper]), whether the flyout opens expanded, and whether it offers the whole connection and
 * the leg's actions.
 */
class LegSelection @JvmOverloads constructor(
        val connection: Connection,
        val leg: Section,
        val wrapper: FocusState,
        val expanded: Boolean = false,
        val showConnection: Boolean = true,
        val showActions: Boolean = true
)
