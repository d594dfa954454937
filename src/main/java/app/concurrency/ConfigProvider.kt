package app.concurrency

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one suspending block at a time. A new block either cancels the one still running
 * (cancelPrevious) or joins it and returns its result.
 */
class ConfigProvider<T> {

    /**
     * The block running now, or null when none runs.
     */
    val current = AtomicReference<Deferred<T>?>(null)

    suspend fun execute(cancelPrevious: Boolean, block: suspend () -> T): T {
        if (!cancelPrevious) {
            current.get()?.let { running -> return running.await() }
        }
        return coroutineScope {
            val next = async(start = CoroutineStart.LAZY) { block() }
            next.invokeOnCompletion { current.compareAndSet(next, null) }
            current.getAndSet(next)?.cancelAndJoin()
            next.await()
        }
    }

    suspend operator fun invoke(cancelPrevious: Boolean, block: suspend () -> T): T = execute(cancelPrevious, block)
}
