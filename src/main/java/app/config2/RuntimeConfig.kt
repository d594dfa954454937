package app.config2

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object RuntimeConfig {

    val providers = HashMap<String, KeyedLoader<*>>()

    /**
     * Registers the config providers the app names in its string resources: each string of
     * [strings] (the app's R.string class) whose text is the name of a [KeyedLoader] class gives
     * one provider, under the loader's key. Earlier registrations are dropped.
     */
    fun reinit(context: Context, strings: Class<*>) {
        providers.clear()
        val className = Regex("[A-Za-z_][\\w$]*(\\.[A-Za-z_][\\w$]*)+")
        for (field in strings.fields) {
            val text = try {
                context.getString(field.getInt(null))
            } catch (e: Exception) {
                continue
            }
            if (!className.matches(text)) continue
            val loader = try {
                Class.forName(text).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                continue
            }
            if (loader is KeyedLoader<*>) {
                providers[loader.key] = loader
            }
        }
    }

    /**
     * Returns the value provided for [name], or null if it has an unexpected type.
     * Throws an exception if no provider is registered for [name].
     */
    suspend inline fun <reified T> provideConfig(context: Context, name: String): T? {
        // An unregistered name throws rather than returning null, so a missing provider is not
        // mistaken for an empty result.
        val loader = providers[name] ?: throw IllegalArgumentException("No provider found for the requested Config $name")
        return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> loader.load(context, continuation) } as? T
    }
}
