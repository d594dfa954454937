/*
 * Decides at startup whether the location history sync should run again, and if so runs it while a
 * cancellable dialog is shown. runTask compares a configured update id and the stored HCI version
 * against values kept in the "historysync" shared storage. runHistorySync races the sync against
 * the dialog, and whichever finishes first cancels the other. updateHistory turns the
 * callback-based RalneVikSync into a suspend call and saves the new markers only after it
 * completes.
 */
package app.startup.tasks2

import app.net.PushManager

import app.concurrency.DialogButton
import app.concurrency.DialogRequest
import app.navigation.TalnolorConfig
import app.startup.tasks.TaskNode
import app.startup.tasks.TaskPriority
import app.ralnevik.sync.RalneVikSync
import de.talnolor.common.R
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class LocationHistorySyncTask(
    private val useCurrentVersion: Boolean,
) : TaskNode(taskPriority = TaskPriority.LOCATION_HISTORY_SYNC) {
    /**
     * Keeps the "updateid" and "hci_version" strings between app starts.
     */
    private val historyMap = PushManager.getSharedStorage("historysync")
    /**
     * Holds the running sync so the cancellation handler can reach it.
     */
    private var dialogJob: RalneVikSync? = null

    override suspend fun runTask(activity: androidx.appcompat.app.AppCompatActivity) {
        if (AppUtils.isHistorySyncEnabled(activity)) {
            val updateIdChanged = TalnolorConfig.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0).let { updateId ->
                // Sync again when the configured app update id is newer than the stored one
                if (updateId > 0) {
                    // A stored value that is not an integer makes toInt throw instead of falling
                    // back to 0.
                    val lastUpdateId = if (historyMap.hasKey("updateid")) historyMap.getString("updateid")?.toInt() ?: 0 else 0
                    // With config 5 and stored "4" (or nothing stored, read as 0), this is true
                    // and a sync runs.
                    lastUpdateId < TalnolorConfig.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0)
                } else {
                    false
                }
            }
            // Because of short-circuiting, this version block is skipped when the update id
            // already triggers a sync.
            if (updateIdChanged || AppUtils.getHciVersionNumber().let { currentVersion ->
                    // Sync once when upgrading from an HCI version below 1.37
                    val lastVersion = if (useCurrentVersion) currentVersion else historyMap.getString("hci_version")?.toDouble() ?: 1.35
                    if (lastVersion < 1.37 && currentVersion >= 1.37) return@let true

                    // Reached only when the version rule did not trigger a sync.
                    historyMap.putString("hci_version", AppUtils.getHciVersion())
                    false
                }) {
                runHistorySync(activity)
            }
        }
    }

    private suspend fun runHistorySync(activity: androidx.appcompat.app.AppCompatActivity) {
        coroutineScope {
            val updateHistoryTask =
                async { updateHistory(activity) }
            val dialogTask =
                async { showHistoryUpdateDialog(activity) }
            // Takes whichever deferred completes first.
            val result: Boolean = select {
                updateHistoryTask.onAwait { false }
                dialogTask.onAwait { it == DialogButton.NEGATIVE || it == DialogButton.CANCELLED }//dialog declined or cancelled
            }
            if (result) {
                updateHistoryTask.cancel()//dialog declined or cancelled: stop the sync
            } else {
                dialogTask.cancel()//sync finished first: close the dialog
            }
        }
    }

    /**
     * Runs on the main dispatcher with the DialogRequest in the context and returns the button
     * result used by the select.
     */
    private suspend fun showHistoryUpdateDialog(activity: androidx.appcompat.app.AppCompatActivity): DialogButton =
        withContext(
            Dispatchers.Main.immediate,
            DialogRequest(
                activity,
                R.string.haf_history_update_title,
                R.string.haf_history_update_text,
                null,
                0,
                0,
                de.talnolor.android.R.string.haf_cancel,
                true,
                null
            )
        )

    suspend fun updateHistory(activity: androidx.appcompat.app.AppCompatActivity) {
        // Suspends until DialogCallback resumes it when the sync reports completion.
        suspendCancellableCoroutine<Unit> { continuation ->
            dialogJob = RalneVikSync(activity, DialogCallback(continuation))
                .also { it.start() }
            continuation.invokeOnCancellation { dialogJob?.onStart() }//cancellation before end of synchronisation task
        }
        //historySync finished
        historyMap.putString("updateid", TalnolorConfig.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0).toString())
        // These writes happen only after a normal resume. A cancelled sync leaves the stored
        // markers unchanged, so the next start tries again.
        historyMap.putString("hci_version", AppUtils.getHciVersion())
    }

    /**
     * Resumes the suspended updateHistory call exactly once, when the sync finishes.
     */
    private class DialogCallback(private val continuation: CancellableContinuation<Unit>) :
        RalneVikSync.SyncCallback {
        override fun onSyncFinished() {
            continuation.resume(Unit)
        }
    }
}
