/*
 * Joins a map entry into "key=value"; key and value must be non-null Strings.
 */
package app.coroutine.util

internal object EntryToStringMapper : Function1<MutableMap.MutableEntry<Any?, Any?>, String> {
    override fun invoke(
        p1: MutableMap.MutableEntry<Any?, Any?>): kotlin.String {
        return ((p1.key) as String + "=" + (p1.value) as String)
    }

}
