package de.talnolor.data.rss

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.rss.RssImage
import java.io.Serializable

/**
 * A news channel from the channel list: its feed [url], the data its feed gives (name, link, description,
 * publish date, icon) and the push state kept for it.
 */
data class RssChannel @JvmOverloads constructor(
    var id: String = "",
    var name: String = "",
    var url: String = "",
    var link: String = "",
    var subscribable: Boolean = false,
    var automaticDisplay: Boolean = false,
    var description: String = "",
    var publishDate: Long = 0,
    var listPosition: Int = 0,
    var icon: RssImage? = null,
    var pushId: String? = null,
    var autoSubscribed: Boolean = false,
    var hasSubscribed: Boolean = false,
) : Serializable {

    /** The channel's icon, or the drawable [fallback] while it has none. */
    fun getIconDrawable(context: Context, fallback: Int): Drawable? = icon?.getDrawable() ?: ContextCompat.getDrawable(context, fallback)
}
