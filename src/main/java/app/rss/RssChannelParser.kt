package app.rss

import de.talnolor.data.rss.RssChannel
import org.json.JSONObject

/**
 * Reads the channel list in its JSON form, {"channels": [{"id", "name", "url", ...}]}, into [channels].
 * Throws when the list is not in this form or a channel lacks its id, name or feed url.
 */
class RssChannelParser(private val channels: MutableList<RssChannel>) {

    fun parseChannels(data: ByteArray) {
        val list = JSONObject(String(data, Charsets.UTF_8)).getJSONArray("channels")
        for (i in 0 until list.length()) {
            val entry = list.getJSONObject(i)
            channels.add(
                RssChannel(
                    id = entry.getString("id"),
                    name = entry.getString("name"),
                    url = entry.getString("url"),
                    link = entry.optString("link"),
                    subscribable = entry.optBoolean("subscribable"),
                    automaticDisplay = entry.optBoolean("automaticDisplay"),
                    description = entry.optString("description"),
                    icon = entry.optString("icon").takeIf { it.isNotEmpty() }?.let { RssImage(it, null, null) },
                    autoSubscribed = entry.optBoolean("autoSubscribed"),
                )
            )
        }
    }
}
