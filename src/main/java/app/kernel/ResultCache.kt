package app.kernel

import de.talnolor.data.request.CancelableTask
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * Runs the kernel's requests one result at a time: keeps the last result (handed out again when
 * the caller asks for a cached one) and the task now computing, so that a newer request can cancel
 * it (KernelJobProcessor does).
 */
class ResultCache<T> {

    /** The request being computed, or null; cancelling it cancels its coroutine. */
    val runningTask = AtomicReference<CancelableTask?>()

    @Volatile
    private var lastResult: T? = null

    suspend fun execute(useCached: Boolean, block: suspend () -> T): T {
        if (useCached) {
            lastResult?.let { return it }
        }
        val job = coroutineContext[Job]
        val task = object : CancelableTask() {
            override fun run() {
            }

            override fun cancel() {
                super.cancel()
                job?.cancel()
            }
        }
        runningTask.set(task)
        try {
            val result = block()
            lastResult = result
            return result
        } finally {
            runningTask.compareAndSet(task, null)
        }
    }
}
