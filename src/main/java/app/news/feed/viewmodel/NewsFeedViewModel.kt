/*
 * Exposes the RSS channels with their unread counts as LiveData, along with a loading flag for
 * feed refreshes and a flow for a single channel. The Room flows observe both the item and channel
 * tables, so a change to either table re-runs the query.
 */
package app.news.feed.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.rss.RssChannelLoader
import app.rss.RssChannelUnreadLoader
import app.rss.RssChannelWithItems
import app.rss.RssChannelWithUnreadCount
import app.rss.RssDao
import app.rss.RssRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class NewsFeedViewModel : ViewModel() {
    private val loading = MutableLiveData(false)
    val isLoading = loading as LiveData<Boolean>
    val channels: LiveData<List<RssChannelWithUnreadCount>>

    /**
     * true when loading has finished and the channel list is empty
     */
    val noChannels: LiveData<Boolean>

    init {
        val dao = RssRepository.instance.rssDao as RssDao
        // An item counts as unread if it has never been read or was read before its publishDate;
        // for example, an item published after it was last read is counted again.
        val sql = "SELECT *, (SELECT count(id) FROM item WHERE item.channelId = channel.id AND (item.readDate IS NULL OR item.readDate < item.publishDate)) as unreadItemsCount FROM channel ORDER BY listPosition"
        val roomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 0)
        channels = CoroutinesRoom.createFlow(dao.database, true, arrayOf("item", "channel"), RssChannelUnreadLoader(dao, roomSQLiteQuery)).asLiveData()

        // The value is recomputed only when isLoading changes and reads the current channels value
        // at that moment.
        noChannels = isLoading.map { it == false && channels.value?.isEmpty() == true }
    }

    fun observeChannel(channelId: String): Flow<RssChannelWithItems> {
        val dao = RssRepository.instance.rssDao as RssDao
        val sql = "SELECT * FROM channel WHERE id = ? LIMIT 1"
        val roomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        // Binds the id to the query's only placeholder, and LIMIT 1 yields at most one channel.
        roomSQLiteQuery.bindString(1, channelId)
        return CoroutinesRoom.createFlow(dao.database, true, arrayOf("item", "channel"), RssChannelLoader(dao, roomSQLiteQuery))
    }

    fun loadFeed(context: Context) {
        viewModelScope.launch {
            // The loading flag brackets the refresh, so observers see true until refreshRss
            // returns.
            loading.value = true
            RssRepository.instance.refreshRss(context)
            loading.value = false
        }
    }


}
