package app.map.overlay3

import android.content.Context
import android.view.ViewGroup

import app.map.overlay2.HintQueueConsumer
import app.map.overlay2.HintWithRunnable
import app.map.overlay2.MapHintKey
import app.map.overlay2.MapHintWorker
import app.map.ui.LoadingHintNotification
import app.map.ui.MapHintNotification

import de.talnolor.data.TalnolorDataTypes

import java.util.concurrent.LinkedBlockingQueue

/**
 * Shows a map screen's hints in its notification container while the screen is resumed: plain
 * hints one after another for a few seconds each, hints with a background task as a loading notice
 * while the task runs. Hints given while stopped wait for the next start.
 */
class MapHintManager(private val context: Context) {

    private val hints = LinkedBlockingQueue<MapHintKey>()
    private val tasks = LinkedBlockingQueue<HintWithRunnable>()
    private var hintConsumer: HintQueueConsumer? = null
    private var taskWorker: MapHintWorker? = null

    fun start(container: ViewGroup) {
        stop()
        val type = TalnolorDataTypes.MapHintType.BACKGROUND_TASK
        val consumer = HintQueueConsumer(type, hints, MapHintNotification(context, container, type))
        val worker = MapHintWorker(context, type, tasks, LoadingHintNotification(context, container))
        consumer.thread.start()
        worker.thread.start()
        hintConsumer = consumer
        taskWorker = worker
    }

    /** Ends the hint threads after the hint they show now. */
    fun stop() {
        hintConsumer?.let { hints.put(it.poison) }
        taskWorker?.let { tasks.put(it.poison as HintWithRunnable) }
        hintConsumer = null
        taskWorker = null
    }

    fun show(hint: MapHintKey) {
        if (hint is HintWithRunnable) {
            tasks.put(hint)
        } else {
            hints.put(hint)
        }
    }
}
