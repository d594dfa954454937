package app.kernel

import app.kernel.ResultCache
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Entrypoint for executing kernel business logic
 *
 * Requests are run through a shared result cache whose running task can be cancelled
 */
object KernelRunner {

    val resultCache = ResultCache<Any>()

    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> run(block: suspend () -> T): T = withContext(Dispatchers.Default) {
        // The shared cache is typed Any, so the result is cast back to T unchecked.
        resultCache.execute(false) { block() } as T
    }

}
