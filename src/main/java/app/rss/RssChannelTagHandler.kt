package app.rss

import app.core.parser.TagHandler
import de.talnolor.data.rss.RssChannel
import java.util.Hashtable

/**
 * Reads the channel list in its XML form, `<channels><channel><id/><name/><url/>...</channel></channels>`
 * with the same fields as the JSON form of [RssChannelParser], into [channels]. [missingFields] tells
 * whether a channel lacked its id, name or feed url.
 */
class RssChannelTagHandler(private val channels: MutableList<RssChannel>) : TagHandler {

    var missingFields = false
        private set

    private var channel: RssChannel? = null

    override fun handleTag(tag: String?, attributes: Hashtable<String, String>?, isClosed: Boolean, innerText: String?): Boolean {
        val text = innerText ?: ""
        if (tag == "channel") {
            channel = RssChannel()
            return false
        }
        val channel = channel ?: return false
        when (tag) {
            "/channel" -> {
                if (channel.id.isEmpty() || channel.name.isEmpty() || channel.url.isEmpty()) missingFields = true
                channels.add(channel)
                this.channel = null
            }
            "id" -> channel.id = text
            "name" -> channel.name = text
            "url" -> channel.url = text
            "link" -> channel.link = text
            "description" -> channel.description = text
            "icon" -> channel.icon = RssImage(text, null, null)
            "subscribable" -> channel.subscribable = text.toBoolean()
            "automaticDisplay" -> channel.automaticDisplay = text.toBoolean()
            "autoSubscribed" -> channel.autoSubscribed = text.toBoolean()
        }
        return false
    }

    override fun startDocument() {
    }

    override fun endDocument() {
    }
}
