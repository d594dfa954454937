package app.rss

import de.talnolor.data.rss.RssEvent

/** A channel with its items and the push messages received for it. */
class RssChannelWithEvents(@JvmField val channelWithItems: RssChannelWithItems, @JvmField val events: List<RssEvent>)
