/*
 * Lazily yields one RssEvent per stored push entry of the channel, reading text, date and time by
 * index from the push store and looking up each event's visit date in the database.
 */
package app.rss

import app.display.IdGenerator
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssEvent

/**
 * Yields the RSS events stored in the [ChannelPushSync] for the push id of the channel.
 */
suspend fun SequenceScope<RssEvent>.emitStoredEvents(channel: RssChannel, storeContext: ChannelPushSync) {
    // The stored count bounds the index loop, so a count of zero yields no events.
    val eventCount = storeContext.pushFilter.getInt(channel.pushId)

    for (idx in 0 until eventCount) {
        val pushStore = storeContext.pushFilter
        val pushId = channel.pushId
        val message = pushStore.getString(pushId, idx)
        // The visit date lookup below is keyed on this id.
        val id = IdGenerator.generateId(message)
        val event = RssEvent(
            id,
            message,
            pushStore.getDate(pushId, idx),
            pushStore.getTime(pushId, idx),
            storeContext.database.rssDao.getEventVisitDate(id),
            pushId,
            channel.id
        )
        yield(event)
    }
}
