package app.navigation.startup

import app.startup.tasks.ExecuteCoroutine
import app.startup.tasks.TaskQueue
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine that works off the activity's startup task queue once the activity is started; the
 * queue's end hands over to MainBaseActivity.StartupListener.
 */
class TaskQueueRunner(private val queue: TaskQueue) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ExecuteCoroutine(queue).execute()
    }
}
