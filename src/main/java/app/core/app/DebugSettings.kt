package app.core.app

import de.talnolor.app.MainConfig

/** The app's debug switches (such as "debug_map_info"), set in its configuration; off unless set. */
class DebugSettings private constructor() {

    fun isEnabled(key: String): Boolean = MainConfig.instance.getBoolean(key, false)

    companion object {
        @JvmStatic
        val instance = DebugSettings()
    }
}
