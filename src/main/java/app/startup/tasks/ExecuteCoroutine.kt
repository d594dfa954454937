/*
 * Runs the startup tasks on the default dispatcher and then marks the activity as started.
 * Background tasks run in parallel, and each adds its follow-ups to the foreground queue. This
 * coroutine drains that queue one task at a time, queueing further follow-ups as each task
 * finishes. When the queue is empty and all jobs are done, the activity's queue is released and a
 * review check is posted to the UI thread, unless the activity is finishing.
 */
package app.startup.tasks

import app.navigation.MainBaseActivity
import app.navigation.SmartReviewRunnable
import app.review.ReviewManager
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ExecuteCoroutine(private val coordinator: TaskQueue) {

    suspend fun execute() {
        withContext(Dispatchers.Default) {
            coordinator.backgroundTasks.map { task ->
                    async {
                        task.runTask(coordinator.activity)
                        coordinator.foregroundTasks.addAll(task.followUps)
                    }
                }.let {
                    // Work off queued follow-up tasks; when the queue runs dry, wait for the
                    // parallel jobs, which may queue further follow-ups.
                    while (true) {
                        if (coordinator.foregroundTasks.isEmpty()) {
                            it.awaitAll()
                            // The queue is checked again after awaiting, since the jobs may have
                            // queued follow-ups in the meantime.
                            if (coordinator.foregroundTasks.isEmpty()) break
                        }
                        val next = coordinator.foregroundTasks.remove()
                        next.runTask(coordinator.activity)
                        coordinator.foregroundTasks.addAll(next.followUps)
                    }
                }
        }

        val listener = coordinator.callback as MainBaseActivity.StartupListener
        if (!listener.activity.isFinishing) {
            val activity = listener.activity
            activity.taskQueue = null
            activity.initialized.set(true)
            activity.startupInProgress = false
            val reviewManager = ReviewManager.create(activity)
            activity.runOnUiThread(SmartReviewRunnable(listener, reviewManager))
        }
    }
}
