/*
 * Keeps RSS channels and their items in a Room database and refreshes them from the network.
 * refreshRss downloads a channel list and parses it, with a second parser as fallback. It then
 * fetches each channel's feed through fetchChannel and, while holding channelLock, merges, stores
 * and prunes the database. Finally it posts a Finished, Error or Loading state to the LiveData,
 * and channels whose fetch or store failed are replaced by their stored copy. init must run before
 * instance is read. channelLock is shared with updatePushId, so the database writes of the two do
 * not interleave.
 */
package app.rss

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.binding.SingleEvent
import app.concurrency.LockUtils
import app.data.push.CalendarDate
import app.history.ui.BitmapByteArrayLoader
import app.navigation.NetworkException
import app.net.ConnectionConfig
import app.net.NetworkSessionFactory
import app.net.UrlBuilder
import app.core.parser.FeedDecoder
import app.util.ErrorMessageFormatter
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.rss.RssChannel
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import s.c.a.d.t.h
import java.util.concurrent.locks.ReentrantLock

class RssRepository(@JvmField val rssDao: RssStore) {

    companion object {
        /**
         * Singleton instance.
         */
        @Volatile
        @get:JvmStatic
        lateinit var instance: RssRepository

        /**
         * Opens the RSS database and sets [instance] to the repository on it.
         */
        @JvmStatic
        fun init(context: Context) {
            // Each call builds a new database object and replaces instance; reading instance
            // before any call throws, since it is lateinit.
            val database = Room.databaseBuilder(context.applicationContext, RssDatabase::class.java, "haf-rss-database").build()
            instance = RssRepository(database.rssDao)
        }

        @JvmStatic
        fun storeChannel(repository: RssRepository, channel: RssChannelWithItems) {
            // The channel row is inserted before its items.
            repository.rssDao.insertChannel(channel.channel)
            repository.rssDao.insertItems(*channel.items.toTypedArray())
        }
    }

    /**
     * The state holds the result of the last call to [refreshRss].
     */
    private val mutableState = MutableLiveData<SingleEvent<RssUpdateState>>()
    /**
     * Read-only view of mutableState; each posted value is wrapped in a fresh SingleEvent.
     */
    @JvmField
    val state: LiveData<SingleEvent<RssUpdateState>> = mutableState

    /**
     * Held during the merge, store and prune step of refreshRss and during updatePushId.
     */
    @Suppress("WeakerAccess")
    @JvmField
    val channelLock = ReentrantLock()

    val hasAnyPushId
        get() = rssDao.hasAnyPushId()

    fun hasPushId(pushId: String) = rssDao.hasPushId(pushId)

    /**
     * Prefers externalUrl over url; if the image or both URLs are null, nothing is loaded and the
     * callback is never invoked.
     */
    fun loadImage(image: RssImage?, context: Context, callback: (ByteArray?) -> Unit) {
        (image?.externalUrl ?: image?.url)?.let {
            BitmapByteArrayLoader(
                context,
                { binary -> callback(binary) },
                false,
                context.resources.getDimensionPixelSize(R.dimen.haf_rss_image_max_download_width),
                context.resources.getDimensionPixelSize(R.dimen.haf_rss_image_max_download_height)
            ).execute(it)
        }
    }

    /**
     * Downloads the channel list and the feeds of all channels, stores them and posts the result to [state].
     */
    suspend fun refreshRss(context: Context) = withContext(Dispatchers.IO) {
        val state = mutableState

        // The cast is needed for isCancelled, which is checked after each failure and before each
        // channel fetch.
        val connectionConfig = NetworkSessionFactory.createNetworkSession(context) as ConnectionConfig
        // Null when the configuration has no list URL, which leads to the error state below.
        val rssChannelsUrl = MainConfig.instance.store.getString("RSS_CHANNEL_LIST_URL", null)?.let {
            UrlBuilder.resolveUrlTemplate(context, it)
        }
        if (rssChannelsUrl == null) {
            val errorMessage = context.getString(R.string.haf_error_rss_no_url)
            postValue(state, RssUpdateState.Error(errorMessage, null, true))
        } else {
            val channelListBinary = try {
                connectionConfig.downloadByteArray(rssChannelsUrl, null, TalnolorDataTypes.HttpMethod.POST)
            } catch (ne: NetworkException) {
                logError(ne)
                // A cancelled download posts Loading instead of Error, so cancellation is not
                // reported to the user as a failure.
                if (connectionConfig.isCancelled) {
                    postValue(state, RssUpdateState.Loading.instance)
                } else {
                    val errorMessage = ErrorMessageFormatter.formatErrorForOutput(context, ne)
                    postValue(state, RssUpdateState.Error(errorMessage, null, true))
                }
                // Returns before any database access, so stored data stays untouched.
                return@withContext
            }

            val channels = ArrayList<RssChannel>()
            try {

                // Primary parser; any exception here switches to the tag handler parser below.
                RssChannelParser(channels).parseChannels(channelListBinary)

            } catch (ex: Exception) {
                logError(ex)

                try {
                    val channelTagHandler = RssChannelTagHandler(channels)

                    // Fall back to the tag handler based parser
                    FeedDecoder(channelTagHandler).decode(channelListBinary)

                    // Fail if required channel fields are missing
                    if (channelTagHandler.missingFields) throw Exception()

                } catch (ex2: Exception) {
                    logError(ex2)

                    // Same cancellation rule as for the download: Loading if cancelled, else a
                    // parse error.
                    if (connectionConfig.isCancelled) {
                        postValue(state, RssUpdateState.Loading.instance)
                    } else {
                        val errorMessage = context.getString(R.string.haf_error_rss_parse_error)
                        postValue(state, RssUpdateState.Error(errorMessage, null, true))
                    }
                    return@withContext
                }
            }
            channels.size

            val channelsWithItems = ArrayList<RssChannelWithItems>()
            for (channel in channels) {
                // Cancellation is checked before each feed fetch; channels already fetched are
                // discarded and nothing is stored.
                if (connectionConfig.isCancelled) {
                    postValue(state, RssUpdateState.Loading.instance)
                    return@withContext
                }

                // A null result means the fetch failed; such channels are recovered from storage
                // after the locked block.
                fetchChannel(context, channel)?.let(channelsWithItems::add)
            }

            LockUtils.runLocking(channelLock) {
                // Iterates over a copy because a failing store removes the entry from
                // channelsWithItems. The index comes from the copy, so positions do not shift: the
                // third fetched channel gets listPosition 3 even if the second failed.
                for ((position, channelWithItems) in channelsWithItems.toList().withIndex()) {
                    // Merge with the stored version of the channel
                    rssDao.getChannelWithItems(channelWithItems.channel.id)?.let {
                        channelWithItems.mergeFrom(it)
                    }

                    channelWithItems.channel.let { channel ->
                        channel.listPosition = position + 1

                        try {
                            // hasSubscribed is set before the channel is stored, so the stored row
                            // records that the subscription step ran.
                            if (channel.autoSubscribed && !channel.hasSubscribed) {
                                channel.hasSubscribed = true
                                h.syncRssChannel(channel, context.applicationContext, false)
                            }


                            storeChannel(this@RssRepository, channelWithItems)
                        } catch (ex: Exception) {
                            ex.message
                            logError(ex)
                            // Removing the entry lets the fallback loop below add the stored copy
                            // of this channel instead.
                            channelsWithItems.remove(channelWithItems)
                        }
                    }
                }

                // The ids come from every parsed channel, not only the fetched ones, so channels
                // whose feed failed keep their stored rows and items.
                val channelIds = channels.map { it.id }
                // Delete all channels that are not part of the new set
                rssDao.deleteChannelsNotIn(channelIds)
                // Delete all items whose channel is not part of the new set
                rssDao.deleteItemsWithoutChannel(channelIds)
            }

            // Fall back to the stored version of channels whose update failed
            for (channel in channels) {
                // Rebuilt on each pass because the list grows as stored channels are appended.
                val currentChannels = channelsWithItems.map { it.channel.id }

                if (!currentChannels.contains(channel.id)) {
                    try {
                        val storedChannel = rssDao.getChannelWithItems(channel.id)

                        if (storedChannel != null) {
                            channelsWithItems.add(storedChannel)
                        }
                    } catch (ex: Exception) {
                        ex.message
                        logError(ex)
                    }
                }
            }

            channelsWithItems.size
            // Fetched channels come first in list order, followed by any stored fallbacks in
            // channel list order.
            postValue(state, RssUpdateState.Finished(channelsWithItems))
        }
    }

    /**
     * Refresh all RSS channels from online resources in the background immediately without waiting
     * for the return value in the coroutine.
     *
     * @param context The context is used to get the Connection-Configuration and localized strings for status updates.
     */
    fun refreshRssInBackground(context: Context) {
        // Returns at once; the launched coroutine is not bound to any lifecycle and runs until
        // refreshRss finishes.
        GlobalScope.launch {
            refreshRss(context)
        }
    }

    /**
     * Fetch the feed of an RSS channel and parse it into a [RssChannelWithItems].
     *
     * @param context The context is used to get the Connection-Configuration.
     * @param channel The RSS channel, which should be fetched.
     */
    fun fetchChannel(context: Context, channel: RssChannel): RssChannelWithItems? {
        return try {
            val connectionConfig = NetworkSessionFactory.createNetworkSession(context)
            val rssUrl = UrlBuilder.resolveUrlTemplate(context, channel.url)
            // Feeds are fetched with GET, while the channel list above uses POST.
            val channelXml = connectionConfig.downloadByteArray(rssUrl, null, TalnolorDataTypes.HttpMethod.GET)
            // The current date is handed to the tag handler along with the container it fills.
            val now = CalendarDate()
            val channelContainer = RssChannelWithItems(channel)
            FeedDecoder(
                RssFeedTagHandler(
                    date = now,
                    result = channelContainer
                )
            ).decode(channelXml)

            // An empty channel name means that parsing failed
            if (channelContainer.channel.name.isEmpty()) {
                throw Exception()
            }

            // remove empty Items
            channelContainer.items = channelContainer.items.filter { !it.isEmpty }

            channelContainer
        } catch (ex: Exception) {
            // Any failure, including a network error or an empty channel name, yields null without
            // logging.
            null
        }
    }

    /**
     * The channel update runs under channelLock. An empty pushId also deletes all stored events of
     * the channel.
     */
    fun updatePushId(channelId: String, pushId: String) = LockUtils.runLocking(channelLock) {
        rssDao.updateChannelPushId(pushId, channelId)

        if (pushId.isEmpty()) {
            rssDao.deleteEventsByChannel(channelId)
        }
    }

    /**
     * postValue is used because refreshRss runs on the IO dispatcher, not the main thread.
     */
    private fun postValue(state: MutableLiveData<SingleEvent<RssUpdateState>>, value: RssUpdateState) {
        state.postValue(SingleEvent(value))
    }

    private fun logError(ex: Exception) {
        // Errors are logged only when app logging is enabled; otherwise they are dropped.
        if (AppUtils.loggingEnabled) {
            Log.e("RssRepository", "RSS update failed", ex)
        }
    }
}
