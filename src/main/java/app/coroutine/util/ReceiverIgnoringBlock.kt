/*
 * A single-argument function that takes an f0, ignores it and does nothing.
 */
package app.coroutine.util

import e.a.c.f0

internal object ReceiverIgnoringBlock : Function1<f0, Unit> {
    override fun invoke(
        p1: f0) {
    }

}
