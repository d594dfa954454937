package de.talnolor.data.rss

import app.data.push.CalendarDate
import java.io.Serializable

/** A push message received for the RSS channel [channelId] (under its [pushId]), with the time it was visited. */
data class RssEvent(
    var id: String,
    var message: String?,
    var receivedDate: CalendarDate?,
    var relevantDate: CalendarDate?,
    var visitDate: CalendarDate?,
    var pushId: String?,
    var channelId: String,
) : Serializable
