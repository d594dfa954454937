/*
 * A single-argument function that accepts any value and does nothing.
 */
package app.coroutine.util

internal object NoOpBlock : Function1<Any?, Unit> {
    override fun invoke(
        p1: Any?) {
    }

}
