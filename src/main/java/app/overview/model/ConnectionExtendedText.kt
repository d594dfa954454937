package app.overview.model

import android.content.Context
import android.content.res.Resources
import app.data.push.Connection
import app.data.push.Leg
import app.display.TravelTextFormatter
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.utils.AppUtils

/**
 * Texts describing a [Connection], prepared for displaying to the user.
 */
class ConnectionExtendedText(
    val appContext: Context,
    val connection: Connection,
    withTariff: Boolean,
) {

    val resources: Resources
        get() = appContext.resources

    val isHidingHoursAndMinutes =
        MainConfig.instance.getBoolean("TRAVEL_INFOS_TIME_NO_HOURS_MINUTES", false)

    /**
     * True when every section is a Leg; with zero parts, `all` over the empty range is also true.
     */
    val hasOnlyPublicTransportSections =
        connection.sectionCount.let { (0 until it).all { index -> connection.getSection(index) is Leg } }

    /**
     * The total duration of the journey as a text.
     */
    val duration: String = appContext.getString(
        R.string.haf_vaesttrafik_duration_connection_view,
        TravelTextFormatter.formatTalnolorDuration(appContext, connection.duration, if (isHidingHoursAndMinutes) 1 else 2),
    )

    /**
     * The eco factor for this connection, such that it can be used in a text.
     */
    val eco: String? = connection.extras.factor
        .takeIf {
            // Negative factors never produce a text. Because of xor, the config flag flips from
            // version 1.36 on: flag true with version 1.36 gives false.
            it.toDouble() >= 0.0 &&
                MainConfig.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true) xor (AppUtils.getHciVersionNumber() >= 1.36)
        }
        ?.toDouble()
        ?.let {
            when {
                // Factors below 0.1 use the short form, e.g. 0.05 gives haf_connection_eco_small.
                it >= 0.1 -> resources.getString(R.string.haf_connection_eco, it)
                else -> resources.getString(R.string.haf_connection_eco_small, it)
            }
        }

    /**
     * A short version of the text describing the number of changes from [changes].
     */
    val changesShort: String? = connection.takeUnless { hasOnlyPublicTransportSections }
        ?.remainingSeats
        ?.let { resources.getString(R.string.haf_changes_short, it.toString()) }

    /**
     * The number of changes required for this connection as a text.
     */
    private val changes: String? = connection.takeUnless { hasOnlyPublicTransportSections }
        ?.remainingSeats
        ?.let { resources.getQuantityString(R.plurals.haf_changes, it, it) }

    /**
     * Plural form used only by the accessibility text. It is null when every section is a Leg,
     * like the other change texts.
     */
    private val changesDescribed = connection.takeUnless { hasOnlyPublicTransportSections }
        ?.remainingSeats
        ?.let { resources.getQuantityString(R.plurals.haf_plural_changes_description, it, it) }

    /**
     * A formatted time value of the connection, or `null` if that value is negative.
     */
    val time: String? = connection.departureDelay
        .let { delay -> TravelTextFormatter.formatDurationParts(appContext, delay, 1).takeIf { delay >= 0 } }

    /**
     * The total distance of the journey as a formatted text.
     */
    val distance: String? = TravelTextFormatter.formatDistance(appContext, connection.distance)
        .takeIf { hasOnlyPublicTransportSections }

    /**
     * The delay of the first journey part as formatted text.
     *
     * This is `null` if the value is negative or if the connection doesn't consist of exactly one individual section.
     */
    val departureDelay: String? =
        connection.takeIf { it.sectionCount == 1 && it.getSection(0) is Leg }
            ?.getSection(0)?.delay?.takeIf { it >= 0 }?.let { TravelTextFormatter.formatAltitude(appContext, it) }

    /**
     * The delay of the second journey part as formatted text.
     *
     * This is `null` if the value is negative or if the connection doesn't consist of exactly one individual section.
     */
    val arrivalDelay: String? =
        connection.takeIf { it.sectionCount == 1 && it.getSection(0) is Leg }
            ?.getSection(0)?.legCount?.takeIf { it >= 0 }?.let { TravelTextFormatter.formatAltitude(appContext, it) }

    /**
     * The price of the connection as a formatted text.
     */
    val price: String? = connection.tariff?.let {
        appContext.getString(R.string.haf_price_from) + " " +
            TravelTextFormatter.formatTariffPrice(appContext, it)
    }.takeIf { withTariff }

    /**
     * A text summary covering the most important information about the connection including duration, changes, distance, etc., if set.
     */
    val summary: String = listOfNotNull(duration, changes, distance, price, eco).joinToString(separator = ", ")

    /**
     * A description of this connection for accessibility services.
     */
    val accessibility = with(connection.duration) {
        val blockBegin = resources.getString(R.string.haf_descr_conn_duration_block_begin) + " "
        // connection.duration is read as hhmm, so 125 gives 1 hour and 25 minutes. With zero hours
        // only the block start is kept.
        val hoursDescription = (this / 100)
            .takeIf { it > 0 }
            ?.let { StringBuilder(blockBegin).append(resources.getQuantityString(R.plurals.haf_plural_hours, it, it)).append(" ").toString() }
            ?: blockBegin
        val minutesDescription = StringBuilder(hoursDescription).append(resources.getQuantityString(R.plurals.haf_plural_minutes, this % 100, this % 100)).toString()
        // Joined with semicolons, unlike the commas in summary. Null parts are dropped, so missing
        // values leave no empty slot.
        listOfNotNull(minutesDescription, changesDescribed, distance, departureDelay, arrivalDelay, price, eco).joinToString(separator = "; ")
    }

}
