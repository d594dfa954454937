package app.rss

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem

/** A channel with the items of its feed. */
class RssChannelWithItems @JvmOverloads constructor(
    @JvmField val channel: RssChannel,
    @JvmField var items: List<RssItem> = ArrayList(),
) {

    /**
     * Takes over what only the stored version [stored] of this channel knows: its push state, the icon's
     * downloaded data and the read dates and image data of the items that both hold.
     */
    fun mergeFrom(stored: RssChannelWithItems) {
        channel.pushId = channel.pushId ?: stored.channel.pushId
        channel.hasSubscribed = channel.hasSubscribed || stored.channel.hasSubscribed
        val storedIcon = stored.channel.icon
        val icon = channel.icon
        if (icon == null) {
            channel.icon = storedIcon
        } else if (storedIcon != null && icon.url == storedIcon.url) {
            icon.mergeFrom(storedIcon)
        }
        val storedItems = stored.items.associateBy { it.id }
        for (item in items) {
            val storedItem = storedItems[item.id] ?: continue
            item.readDate = item.readDate ?: storedItem.readDate
            val storedImage = storedItem.image
            val image = item.image
            if (image != null && storedImage != null && image.url == storedImage.url) {
                image.mergeFrom(storedImage)
            }
        }
    }

    /** The number of items not visited since they were published. */
    fun countUnvisited() = items.count { !it.isVisited }
}
