package app.config2

import android.content.Context

object RuntimeConfig {

    val providers = HashMap<String, KeyedLoader<*>>()

    /**
     * Returns the value provided for [name], or null if it has an unexpected type.
     * Throws an exception if no provider is registered for [name].
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> provideConfig(context: Context, name: String): T? {
        // An unregistered name throws rather than returning null, so a missing provider is not
        // mistaken for an empty result.
        val loader = providers[name] ?: throw IllegalArgumentException("No provider found for the requested Config $name")
        return loader.load(context) as? T
    }
}
