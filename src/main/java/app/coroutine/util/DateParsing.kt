package app.coroutine.util

import app.data.push.CalendarDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** The forms of a feed date (RFC 822, as RSS writes pubDate), with and without weekday and seconds. */
private val feedDateFormats = arrayOf("EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z", "d MMM yyyy HH:mm Z")

/** Reads a feed date such as "Mon, 14 Dec 2026 08:00:00 +0000"; null if the text is in none of its forms. */
fun String.parseDate(): CalendarDate? {
    for (format in feedDateFormats) {
        try {
            return CalendarDate(SimpleDateFormat(format, Locale.ENGLISH).parse(trim()))
        } catch (e: ParseException) {
            // try the next form
        }
    }
    return null
}
