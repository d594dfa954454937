/*
 * Builds an RSS channel and its items from parser callbacks, with one handleTag call per opening
 * or closing tag. currentTag records whether the parser is inside an item or the channel image,
 * which decides whether a title, link or pubDate goes to the channel, the current item or the
 * icon. Items collect in a private list and are assigned to result only in endDocument. When a
 * date is given, items whose validity range excludes it are dropped at their closing tag.
 */
package app.rss

import app.coroutine.util.parseDate
import app.data.push.CalendarDate

import app.core.parser.TagHandler
import app.xml.XmlParser

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem

import java.util.Hashtable

/** Fills [result] with the channel data and items of a feed, dropping items whose validity does not cover the given date. */
class RssFeedTagHandler(date: CalendarDate?, val result: RssChannelWithItems) : TagHandler {

    /**
     * Reference instant in millis for validity checks; null turns filtering off, so every item is
     * kept.
     */
    private val validAt: Long? = if (date != null) {
        date.toMillis()
    } else {
        null
    }

    private val channel: RssChannel = result.channel
    /**
     * Set by a validity tag inside the open item, then read and reset at that item's closing tag.
     */
    private var itemSkipped: Boolean = false
    private var currentTag = ""
    private val items = ArrayList<RssItem>()


    override fun handleTag(
        tag: String?,
        attributes: Hashtable<String, String>?,
        isClosed: Boolean,
        innerText: String?
    ): Boolean {
        val str: String = innerText ?: ""
        // Captured before any new item is added, so at a closing item tag this is the item being
        // closed.
        val currentItem = items.lastOrNull()

        // Only tags outside item and image blocks fill channel fields, and -1 marks a pubDate that
        // cannot be parsed.
        if (currentTag.isEmpty()) {
            when (tag) {
                "title" -> channel.name = str
                "link" -> channel.link = str
                "description" -> channel.description = str
                "pubDate" -> {
                    val date = str.parseDate()
                    channel.publishDate = date?.toMillis() ?: -1
                }
            }
        }
        when {
            tag == "item" -> {
                currentTag = "item"
                items.add(RssItem(channelId = channel.id))
                return false
            }
            tag == "/item" -> {
                currentTag = ""
                if (itemSkipped) items.remove(currentItem)
                itemSkipped = false
                return false
            }
            currentTag == "item" -> {
                if (currentItem != null) {
                    when (tag) {
                        "title" -> {
                            currentItem.title = XmlParser.eliminateHTMLEncoding(str)
                        }
                        "link" -> {
                            currentItem.link = XmlParser.eliminateHTMLEncoding(str)
                        }
                        "validity" -> {
                            // Missing bounds default to 0 and Long.MAX_VALUE, so an absent start
                            // or end never excludes the item on that side.
                            val start = attributes?.get("start")?.let { CalendarDate.parseIso8601(it).toMillis() } ?: 0
                            val end = attributes?.get("end")?.let { CalendarDate.parseIso8601(it).toMillis() } ?: Long.MAX_VALUE

                            // Example: with validAt 1000, start 2000 gives 2000 > 1000, so the
                            // item is skipped; start 500 with no end keeps it.
                            itemSkipped = validAt != null && (start > validAt || end < validAt)
                        }
                        "category" -> {
                            currentItem.category = str
                        }
                        "pubDate" -> {
                            val date = str.parseDate()
                            currentItem.publishDate = date?.toMillis() ?: -1
                        }
                        "description" -> {
                            currentItem.description = XmlParser.eliminateHTMLEncoding(str)
                        }
                        "guid" -> {
                            currentItem.id = str
                        }
                        "content:encoded" -> {
                            currentItem.description = XmlParser.eliminateHTMLEncoding(str)
                        }
                        "enclosure" -> {
                            // Only the first enclosure with an image/ MIME type becomes the item
                            // image, and its link attribute is preferred over url.
                            if (currentItem.image == null) {
                                val attributes =
                                    attributes ?: return false
                                val type = attributes["type"] ?: return false

                                if (!type.startsWith("image/")) return false

                                val link = attributes["link"] ?: attributes["url"]
                                currentItem.image = RssImage(link, null, null)
                            }
                        }
                    }
                }
            }
            tag == "image" -> currentTag = "image"
            tag == "/image" -> currentTag = ""
            // The first url inside image creates the channel icon; later ones only replace its
            // url.
            tag == "url" && currentTag == "image" -> {
                val image = channel.icon
                if (image == null) channel.icon = RssImage(str, null, null) else image.url = str
            }
        }
        return false
    }

    override fun startDocument() {
    }

    /**
     * Items reach result only here, after skipped ones were removed.
     */
    override fun endDocument() {
        result.items = items
    }
}
