package app.rss

import app.data.push.CalendarDate
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssEvent
import de.talnolor.data.rss.RssItem

/**
 * The store of the RSS channels, their items and push events (tables `channel`, `item` and `event`);
 * [RssDao] implements it on the Room database of [RssDatabase].
 */
interface RssStore {
    fun insertChannel(channel: RssChannel)

    fun insertItems(vararg items: RssItem)

    fun insertEvents(vararg events: RssEvent)

    fun getChannelWithItems(id: String): RssChannelWithItems?

    /** The channels that have a push id. */
    fun getPushChannels(): List<RssChannel>

    fun hasAnyPushId(): Boolean

    fun hasPushId(pushId: String): Boolean

    fun updateChannelPushId(pushId: String, channelId: String)

    fun deleteChannelsNotIn(channelIds: List<String>)

    /** Deletes the items whose channel is not one of [channelIds]. */
    fun deleteItemsWithoutChannel(channelIds: List<String>)

    fun deleteEventsByChannel(channelId: String)

    /** The visit date of the stored event [id], null if it is not stored or never visited. */
    fun getEventVisitDate(id: String): CalendarDate?
}
