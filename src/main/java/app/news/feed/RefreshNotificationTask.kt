/*
 * Runs on a background coroutine from RefreshListener. It needs the screen attached, because
 * requireContext throws otherwise. If the screen has no channel yet, it does nothing. Otherwise it
 * runs ChannelTimestampUpdater under the repository's channel lock, then sends a local UPDATE_UI
 * broadcast.
 */
package app.news.feed

import android.content.Intent
import app.rss.ChannelTimestampUpdater
import app.rss.RssRepository
import app.concurrency.LockUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class RefreshNotificationTask(val fragment: NewsFeedScreen) {
    fun run() {
        val context = fragment.requireContext()
        fragment.channelWithItems?.apply {
            val repository = RssRepository.instance
            val channelTimestampUpdater = ChannelTimestampUpdater(repository, channel)
            LockUtils.runLocking(repository.channelLock, channelTimestampUpdater)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
        }
    }
}
