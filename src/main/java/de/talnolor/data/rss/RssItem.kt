/*
 * Holds one feed entry as a serializable data object and derives display values from it: a
 * localized date-time label, an HTML page built from the description, and empty and visited flags.
 */
package de.talnolor.data.rss

import android.content.Context
import app.data.push.CalendarDate
import app.rss.RssImage
import app.display.TravelTextFormatter
import de.talnolor.common.R
import java.io.Serializable

data class RssItem @JvmOverloads constructor(
    var id: String = "",
    var channelId: String = "",
    var title: String = "",
    var link: String = "",
    var description: String = "",
    var publishDate: Long = 0,
    var image: RssImage? = null,
    var category: String = "",
    var readDate: Long? = null,
) : Serializable {

    fun formatPublishDate(context: Context): CharSequence? {
        val date = when {
            // A zero or negative publishDate counts as no date, so null is returned instead of a
            // formatted string.
            publishDate <= 0 -> null
            else -> context.getString(
                R.string.haf_news_datetime_format,
                TravelTextFormatter.formatDate(context, getPubDateAsMyCalendar(), true, 1),
                TravelTextFormatter.formatTime(context, getPubDateAsMyCalendar())
            )
        }
        return date
    }

    fun getDescriptionAsHtml(context: Context): String {
        // Every '#' becomes %23 before the branch, so both the text returned as is and the wrapped
        // text carry the escaped form.
        val descriptionEncoded = description.replace("#", "%23")
        return if (descriptionEncoded.contains("<html>")) descriptionEncoded
            else context.getString(R.string.haf_rss_html_tag, descriptionEncoded)
    }

    fun getPubDateAsMyCalendar(): CalendarDate = CalendarDate().apply { setTimeInMillis(publishDate) }
    val isEmpty get() = title.isEmpty() && description.isEmpty()
    /**
     * A null readDate counts as -1. With readDate null and publishDate 0, -1 >= 0 is false, so the
     * item is not visited. With readDate 5 and publishDate 5, it is.
     */
    val isVisited get() = (readDate ?: -1L) >= publishDate
    
}
