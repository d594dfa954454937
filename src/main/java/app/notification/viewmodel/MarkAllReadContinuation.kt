package app.notification.viewmodel

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.concurrency.LockUtils
import app.push.abo2.AboRepository
import app.push.abo2.PushAboDaoImpl
import app.rss.ItemsReadMarker
import app.rss.RssRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * markier alle messages als gelesen
 */
suspend fun PushHistoryViewModel.markAllMessagesRead() {
    // Database and RSS work runs on the IO dispatcher. The LiveData update below runs after
    // returning to the caller's context.
    withContext(Dispatchers.IO) {
        (AboRepository.instance.dao as PushAboDaoImpl).resetAllEventTimestamps();
        RssRepository.instance.let {
            var items = rssItems.toTypedArray()
            // Items are marked read while the channel lock is held.
            LockUtils.runLocking(
                it.channelLock,
                ItemsReadMarker(it, items)
            )
        }
    }
    // Replace every history entry by a copy with its flag cleared
    items.value?.let { entries -> items.value = entries.map { PushHistoryItem(it, false) } }

    // Tell the user interface to refresh
    LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
}
