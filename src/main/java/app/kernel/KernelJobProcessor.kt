/*
 * Runs one CancelableTask at a time through KernelRunner on a GlobalScope coroutine, and each new
 * job first cancels the previous one.
 */
package app.kernel

import de.talnolor.data.request.CancelableTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KernelJobProcessor : TaskController {

    private var currentJob: CancelableTask? = null

    override fun cancelTask() {
        currentJob?.cancel()
        currentJob = null
        // Also cancels the task the shared result cache is running.
        KernelRunner.resultCache.runningTask.get()?.cancel()
    }

    override fun execute(job: CancelableTask) {
        cancelTask()
        currentJob = job
        GlobalScope.launch {
            KernelRunner.run { job.run() }
        }
    }

}
