/*
 * A prioritized startup task that keeps a list of follow-up tasks and a suspending step to run.
 */
package app.startup.tasks

import androidx.appcompat.app.AppCompatActivity

abstract class TaskNode(taskPriority: TaskPriority) : PrioritizedTask(taskPriority) {
    @JvmField
    val followUps: MutableList<TaskNode> = ArrayList()

    /**
     * Does nothing unless a subclass overrides it.
     */
    open suspend fun runTask(activity: AppCompatActivity) {
    }
}
