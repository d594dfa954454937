package app.rss

import de.talnolor.data.rss.RssChannel

/** A channel with the number of its items not read since they were published. */
class RssChannelWithUnreadCount(@JvmField val channel: RssChannel, @JvmField val unreadItemsCount: Int)
