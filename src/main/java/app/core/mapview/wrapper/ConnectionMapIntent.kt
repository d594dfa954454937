package app.core.mapview.wrapper

import app.data.push.Connection
import app.data.push.Section

/**
 * A connection to show on the map; once its data is loaded, the map zooms to [loadingListener]
 * (one of its parts) if given, else to the whole connection.
 */
class ConnectionMapIntent @JvmOverloads constructor(val connection: Connection, val loadingListener: Section? = null) {

    override fun equals(other: Any?): Boolean =
            other is ConnectionMapIntent && other.connection == connection && other.loadingListener == loadingListener

    override fun hashCode(): Int = connection.hashCode() * 31 + (loadingListener?.hashCode() ?: 0)
}
