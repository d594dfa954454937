/*
 * Stateless helpers gathered in one object: Android view and dialog helpers, Google Maps GeoJSON
 * styling, tile URL templating, conversions from HCI enum ordinals to app types, grouping and
 * searching of trip segments, a debug runtime-info tree read from shared preferences, RSS push
 * sync, and wiping the push subscription tables. Apart from the constant DEBUG_INFO_PREFIX there
 * is no shared state, so the functions can be called in any order. Only two call chains run inside
 * the object: getRuntimeInfoText builds its tree with generateRuntimeInfoNode and formats it with
 * runtimeInfoNodeFormatter, and clearDatabase sends each of its statements through runDelete. Much
 * of the data work is delegated to the AboDatabase extension functions imported at the top.
 */
package s.c.a.d.t

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.room.SharedSQLiteStatement
import app.DepartureGroup
import app.GroupingOptions
import app.navigation.TalnolorException
import app.navigation.NetworkException
import app.debug.log.HeaderItem
import app.debug.log.KeyValueItem
import app.startup.tasks.AsyncStartupTask
import app.startup.tasks.StartupTask
import app.startup.tasks.TaskNode
import app.data.push.CalendarDate
import app.data.push.Connection
import app.data.push.GeoStyleSource
import app.data.push.Leg2
import app.data.push.Segment
import app.data.push.Trip
import app.data.push.SotInfo
import app.push.abo2.EventSource
import app.push.abo2.PushAboDaoImpl
import app.data.push.delegate.SotInfoImpl
import app.rss.RssRepository
import app.talnolor.util.AboDatabase.addToGroupedList
import app.talnolor.util.AboDatabase.applyLocationResult
import app.talnolor.util.AboDatabase.buildLocationRequest
import app.talnolor.util.AboDatabase.findLastJourneyIndex
import app.talnolor.util.AboDatabase.getEffectiveTime
import app.talnolor.util.AboDatabase.getOrNull
import app.talnolor.util.AboDatabase.indexOfRealtimeStatus
import app.talnolor.util.AboDatabase.replaceIntPlaceholder
import app.talnolor.util.AboDatabase.resolveUrlPlaceholders
import app.display.ProductGroups
import app.locationsearch.LocationSearchCallback
import app.locationsearch.LocationSearchConfig
import app.map.offset.OffsetGenerator
import app.navigation2.NavigationCallback
import app.hci.options.RequestFactory
import app.kernel.RequestCallback
import app.net.ConnectionConfig
import app.net.NetworkSession
import app.net.PushManager
import app.net.UrlBuilder
import app.ui.list.TreeAdapter
import app.screen.LocationSearchFragment
import app.coroutine.util.CoroutineUtils
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.TalnolorDataTypes.SotMode
import de.talnolor.data.Location
import de.talnolor.data.rss.RssChannel
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConnectionScoringType
import de.talnolor.hci.model.HCISOTContext
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.navigation.view.NavigationBannerView
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import java.io.File
import java.io.Serializable
import java.util.AbstractMap
import java.util.TreeMap

object h {


    /**
     * Nothing happens if the view with id navigation_banner is missing or is not a
     * NavigationBannerView.
     */
    fun Activity.setNavigationBannerVisibility(isVisible: Boolean) {
        val navigationBanner = findViewById<View>(R.id.navigation_banner)
        if (navigationBanner is NavigationBannerView) {
            navigationBanner.setNavigationActivated(isVisible)
        }
    }

    fun getProductGroupName(context: Context, location: Location, segment: Segment): String {
        val productGroups = ProductGroups(context, R.array.haf_prodgroups_default, location)
        var prodName = ""
        // A group matches when every bit of segment.productClass is also in its bitfield, and a
        // later match overwrites an earlier one. Example: with productClass 4 and bitfields 6 then
        // 12, both groups match (4 and 6 = 4, 4 and 12 = 4), so group 1 wins. A productClass of 0
        // matches every group. The name is taken only when the segment icon has a non-empty
        // description; otherwise "" is returned.
        for (j in productGroups.indices.indices) {
            if (segment.productClass and productGroups.getBitfield(j) == segment.productClass) {
                if (segment.icon.description != null && segment.icon.description.length > 0) {
                    prodName = productGroups.getName(j)
                }
            }
        }
        return prodName
    }

    fun applyStyle(
        style: GeoStyleSource,
        globalZOffset: OffsetGenerator,
        context: Context,
        primary: com.google.maps.android.data.geojson.GeoJsonPolygonStyle,
        secondary: com.google.maps.android.data.geojson.GeoJsonLineStringStyle
    ) {
        // Each style property that is null leaves the matching value on the GeoJSON styles
        // unchanged. Fill goes only to the polygon style, while stroke colour and width go to both
        // styles.
        val fillColor = style.fillColor
        if (fillColor != null) {
            var color = fillColor.toInt()
            val fillOpacity = style.fillOpacity
            if (fillOpacity != null) {
                // Opacity is folded into the colour's alpha through GraphicUtils.withAlpha,
                // replacing whatever alpha the converted colour had.
                color = GraphicUtils.withAlpha(color, fillOpacity.toDouble())
            }
            primary.setFillColor(color)
        }
        val strokeColor = style.strokeColor
        if (strokeColor != null) {
            var color = strokeColor.toInt()
            val strokeOpacity = style.strokeOpacity
            if (strokeOpacity != null) {
                color = GraphicUtils.withAlpha(color, strokeOpacity.toDouble())
            }
            primary.setStrokeColor(color)
            secondary.setColor(color)
        }
        val outlineWidth = style.strokeWidth
        if (outlineWidth != null) {
            // The width is taken as dp and converted to pixels for the current display.
            val width = AppUtils.dp(context, outlineWidth.toInt())
            primary.setStrokeWidth(width.toFloat())
            secondary.setWidth(width.toFloat())
        }
        // apply the global z-offset (z-index 0 when none is set)
        val zOffset = globalZOffset.nextOffset(style.zIndex?.toInt() ?: 0)
        // nextOffset is called once here, so the polygon and its line get the same z-index.
        primary.setZIndex(zOffset)
        secondary.setZIndex(zOffset)
    }

    /**
     * The placeholders are replaced in the order x, y, z, each through replaceIntPlaceholder,
     * which defines the placeholder syntax.
     */
    fun buildTileUrl(url: String, x: Int, y: Int, z: Int): String {
        return replaceIntPlaceholder(
            replaceIntPlaceholder(
                replaceIntPlaceholder(url, "x", x),
                "y", y
            ),
            "z", z
        )
    }

    /**
     * Wraps the receiver in an AsyncStartupTask so it can be used wherever a TaskNode is expected.
     */
    fun StartupTask.asSuspending(): TaskNode {
        return AsyncStartupTask(this)
    }

    /**
     * Ordinals outside 0..8 throw NoWhenBranchMatchedException. For example, ordinal 4 gives
     * TIME_DEPARTURE.
     */
    fun toConnectionSortType(scoringType: HCIConnectionScoringType): ConnectionSortType {
        // mapped by the declaration order of HCIConnectionScoringType
        return when (scoringType.ordinal) {
            0 -> ConnectionSortType.TIME_ARRIVAL
            1 -> ConnectionSortType.COMFORT
            2 -> ConnectionSortType.PRICE
            3 -> ConnectionSortType.CO_2
            4 -> ConnectionSortType.TIME_DEPARTURE
            5 -> ConnectionSortType.OCCUPATION
            6 -> ConnectionSortType.TIME_AUTO
            7 -> ConnectionSortType.DURATION
            8 -> ConnectionSortType.USEABLE_TIME
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Returns null unless both arguments are non-null. Station names are looked up by index in
     * common.locL through getOrNull, so an index that is missing or out of range yields a null
     * name instead of an exception.
     */
    fun toSotModeInfo(common: HCICommon?, context: HCISOTContext?): SotInfo? {
        return if (context != null && common != null) {
            val sotContext: SotMode
            var currentTrain: String? = null
            var departure: String? = null
            var departureStationTimetable: String? = null
            var destination: String? = null
            var destinationStationTimetable: String? = null
            // mapped by the declaration order of HCISOTMode
            when (context.locMode?.ordinal) {
                // In this mode the train name is kept, pLocX gives the departure name and cnLocX
                // gives the destination name. The timetable fields stay null.
                16 -> {
                    sotContext = SotMode.IN_TRAIN
                    currentTrain = context.tName
                    departure = getOrNull(common.locL, context.pLocX)?.name
                    destination = getOrNull(common.locL, context.cnLocX)?.name
                }

                0 -> {
                    sotContext = SotMode.AT_CHANGE_STOP
                    departureStationTimetable = getOrNull(common.locL, context.cnLocX)?.name
                    destinationStationTimetable = getOrNull(common.locL, context.ctLocX)?.name
                }

                4 -> {
                    sotContext = SotMode.AT_PASSED_STOP
                    currentTrain = context.tName
                    departureStationTimetable = getOrNull(common.locL, context.cnLocX)?.name
                }

                2 -> {
                    sotContext = SotMode.AT_DESTINATION
                    departureStationTimetable = getOrNull(common.locL, context.cnLocX)?.name
                }

                else -> {
                    // A null locMode, or any ordinal other than 16, 0, 4 or 2, lands here with all
                    // strings left null.
                    sotContext = SotMode.UNKNOWN
                }
            }

            // Only the fields assigned by the chosen branch are non-null; all others stay at their
            // initial null.
            SotInfoImpl(sotContext, currentTrain, departure, departureStationTimetable, destination, destinationStationTimetable)
        } else {
            null
        }
    }

    fun BaseHaitiLayer.fetchTileUrl(isRetina: Boolean): String {
        // There is no fallback between the two URLs: if the selected one is null, the result is ""
        // even when the other URL is set.
        return (if (isRetina) retinaUrl else url)?.let { resolveUrlPlaceholders(it) } ?: ""
    }

    /**
     * A duration or time of day given as hours * 100 + minutes, in minutes: 145 gives 105.
     */
    fun toMinutes(hoursMinutes: Int): Int {
        // Kotlin's / and % truncate toward zero, so negative input stays symmetric: -145 gives -60
        // + -45 = -105.
        return hoursMinutes / 100 * 60 + hoursMinutes % 100
    }

    @Deprecated("")
    fun getPositionPair(connection: Connection?): IntArray? {
        // A null connection throws NullPointerException here, although the parameter type allows
        // null.
        val currentPosition = connection!!.indexOfRealtimeStatus()
        val currentTrip = findLastJourneyIndex(connection)
        // A result of -1 from either lookup gives null. Otherwise the array holds the
        // realtime-status index first and the last journey index second.
        if (currentPosition == -1 || currentTrip == -1) {
            return null
        }
        val pair = IntArray(2)
        pair[0] = currentPosition
        pair[1] = currentTrip
        return pair
    }

    fun LocationSearchFragment.setParameters(locationSearchConfig: LocationSearchConfig, uid: String, initiator: Serializable?) {
        // The callback is built from uid and initiator. setArguments replaces any arguments the
        // fragment had before.
        val bundle = Bundle()
        bundle.putSerializable(
            "LocationSearch.LocationResult",
            LocationSearchCallback(uid, initiator)
        )
        bundle.putSerializable(
            "LocationSearchScreen.LocationSearchConfiguration", locationSearchConfig
        )
        setArguments(bundle)
    }

    fun setTextOrHide(view: TextView, textResId: Int) {
        // A resource id of 0 means no text: the view is cleared and set to GONE, so it takes no
        // space in the layout.
        if (textResId == 0) {
            view.text = ""
            view.visibility = View.GONE
        } else {
            view.setText(textResId)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Keys are indices into productClasses, not the class values themselves, and the TreeMap keeps
     * them in ascending order. A segment joins every group whose mask shares any bit with it, so
     * it can appear in several groups. Example: with masks [1, 6], productClass 2 goes under key 1
     * and productClass 8 goes under Int.MAX_VALUE, which sorts last.
     */
    fun groupByProductClass(
        productClasses: IntArray,
        segments: List<Segment>,
        groupingOptions: GroupingOptions?
    ): AbstractMap<Int?, MutableList<DepartureGroup>> {

        val groupedMap: TreeMap<Int?, MutableList<DepartureGroup>> = TreeMap()
        for (segment in segments) {
            var foundGroup = false
            for (i in productClasses.indices) {
                if ((productClasses[i] and segment.productClass) != 0) {
                    groupedMap.addToGroupedList(i, segment, groupingOptions)
                    foundGroup = true
                }
            }
            if (!foundGroup) {
                groupedMap.addToGroupedList(Int.MAX_VALUE, segment, groupingOptions)
            }
        }
        return groupedMap
    }


    /**
     * Returns the index of the first segment departing at or after [date], or 0 if there is none.
     */
    fun indexOfFirstSegmentAfter(segments: Trip?, date: CalendarDate): Int {
        // A null trip gives 0, the same value as when the first segment matches.
        if (segments == null) {
            return 0
        }
        val day = date.day
        val time = date.time
        for (i in 0 until segments.size()) {
            val segment = segments[i]
            val segmentDay = segment.start.day
            // The day comes from the segment's start, but the time compared is its end's departure
            // time. A later day always qualifies, and on the same day an equal time qualifies too.
            if (segmentDay > day || segmentDay == day && segment.end.departureTime >= time) {
                return i
            }
        }
        // No qualifying segment also gives 0, so callers cannot tell this case apart from a match
        // at index 0.
        return 0
    }

    fun showStopDialog(context: Context, isReplace: Boolean, callback: NavigationCallback) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setTitle(R.string.haf_navigation_stop_title)
        builder.setMessage(
            if (isReplace)
                R.string.haf_navigation_replace_message
            else
                R.string.haf_navigation_stop_message
        )
        // Both buttons dismiss the dialog before calling back: yes calls onStop and no calls
        // onStart. Cancelling with back or an outside tap calls neither.
        builder.setPositiveButton(de.talnolor.android.R.string.haf_yes) { dialog, _ ->
            dialog.dismiss()
            callback.onStop()
        }
        builder.setNegativeButton(de.talnolor.android.R.string.haf_no) { dialog, _ ->
            dialog.dismiss()
            callback.onStart()
        }
        builder.show()
    }

    fun String.toSnakeCase(): String {
        // Each uppercase character becomes "_" plus its lowercase form, and every other character
        // is lowercased. "fooBar" gives "foo_bar", while "Foo" gives "_foo" with a leading
        // underscore.
        return toCharArray().fold(buildString { }) { acc, current ->
            acc + if (current.isUpperCase()) "_${current.lowercase()}" else "${current.lowercase()}"
        }
    }

    /**
     * Recurses through headers: a header prints a blank line and "title:" followed by its
     * children, one per line, and key/value items are indented with a tab.
     */
    private fun runtimeInfoNodeFormatter(it: TreeAdapter.TreeNode): String =
        when (it) {
            is HeaderItem -> "\n${it.title}:\n" + it.getChildren().joinToString("\n", transform = ::runtimeInfoNodeFormatter)
            is KeyValueItem -> "\t${it.keyName}: ${it.valueText}"
            else -> it.toString()
        }

    /**
     * Shared-preferences files whose names start with this prefix are listed in the runtime info,
     * with the prefix removed from the section title.
     */
    private const val DEBUG_INFO_PREFIX = "haf_debug_runtime_info_"

    /**
     * Joins the top-level headers with newlines; each header's own output starts with "\n", which
     * separates the sections.
     */
    fun getRuntimeInfoText(context: Context): String = generateRuntimeInfoNode(context).getChildren().joinToString("\n", transform = ::runtimeInfoNodeFormatter)

    fun generateRuntimeInfoNode(context: Context): TreeAdapter.TreeNode {
        // The root node only collects headers and is not printed. If the shared_prefs directory is
        // missing, the root is returned with no children.
        val result = TreeAdapter.TreeNode(0, null)
        val sharedPrefsDirPath = File(context.applicationInfo.dataDir, "shared_prefs")
        val sharedPrefDir = sharedPrefsDirPath.takeIf { it.exists() && it.isDirectory }
        // Sections follow the order returned by File.list(), which is unspecified.
        sharedPrefDir?.list()?.filter { it.startsWith(DEBUG_INFO_PREFIX) }?.forEach {
            // Strip the ".xml" file suffix to get the preferences name
            val path = when {
                it.endsWith(".xml") -> it.substring(0, it.length - ".xml".length)
                else -> it
            }

            // Remove prefix
            val sectionName = when {
                // Example: "haf_debug_runtime_info_net.xml" becomes path
                // "haf_debug_runtime_info_net" and section "net".
                path.startsWith(DEBUG_INFO_PREFIX) -> path.substring(DEBUG_INFO_PREFIX.length)
                else -> path
            }

            val header = HeaderItem(sectionName)
            // The name without ".xml" opens the same preferences file. Null values are shown as
            // "null", and each child is added at the current end of the list, so entries keep the
            // order of the all map.
            context.getSharedPreferences(path, Context.MODE_PRIVATE).all.forEach { (key, value) ->
                header.addChild(KeyValueItem(key, value?.toString() ?: "null"), header.getChildren().size, null)
            }

            result.addChild(header, result.getChildren().size, null)
        }
        return result
    }

    /**
     * Parses an ISO date with optional time into epoch milliseconds, or returns `null` if [input]
     * is `null` or cannot be parsed.
     */
    fun parseDateTime(input: String?): Long? {
        if (input == null) return null
        return try {
            // Converting to an Instant needs an offset or zone in the text, so text without one
            // fails here. Any exception from the formatter or Instant.FROM is caught and gives
            // null.
            org.threeten.bp.format.DateTimeFormatter.ISO_DATE_TIME.parse(input, org.threeten.bp.Instant.FROM).toEpochMilli()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asks the server for the details of [location] (or its network graph, as [serviceMethod]
     * selects) and fills them into it; errors go to [callback]. False when no request could be built
     * for that service method (PushAboSync then takes the location as not valid).
     */
    fun requestLocationDetails(context: Context, location: Location?, serviceMethod: Int, session: NetworkSession, callback: RequestCallback?): Boolean {
        val hciHandler = RequestFactory.createLocationRequestBuilder(context)
        // The same handler is used to build and to apply the request. If buildLocationRequest
        // returns null, false is returned before anything is sent.
        val request = buildLocationRequest(location, hciHandler, serviceMethod, null) ?: return false
        return applyLocationResult(context, request, location, serviceMethod, session, callback, hciHandler, false)
    }

    /**
     * Counts the stops of [leg] after its first one. If [hideFinished] is set, only stops with a
     * departure or an arrival time are counted. If [filterStops] is set, only stops whose date built
     * from [filterAmountMinutes] and the stop time lies after now are counted.
     */
    fun countVisibleStops(leg: Leg2, hideFinished: Boolean, filterStops: Boolean, filterAmountMinutes: Int): Int {
        if (!leg.isValid) return 0
        // The current time is taken once, so every stop is compared against the same instant.
        val referenceTime = CalendarDate()
        // The range starts at 1, so the first stop is never counted, and a stopCount of 1 or less
        // gives 0.
        return (1 until leg.stopCount).count { i ->
            val stop = leg.getStop(i)
            if (hideFinished && stop.departureTime <= 0 && stop.arrivalTime <= 0) {
                return@count false
            }
            if (filterStops) {
                // A stop passes only when this computed date is strictly later than the reference
                // time; an equal time is excluded.
                val offset = CalendarDate(filterAmountMinutes, getEffectiveTime(stop, false))
                if (referenceTime.timeMillis >= offset.timeMillis) {
                    return@count false
                }
            }

            true
        }
    }



    /**
     * Adds a RSS channel to the push interface if it has no push id yet, otherwise queries the
     * push interface for it, and stores the resulting push id.
     */
    fun syncRssChannel(channel: RssChannel, context: Context, showErrorMessage: Boolean): CharSequence? {
        // A null or empty pushId means the feed still has to be added.
        val rssAddFirst = channel.pushId.isNullOrEmpty()
        val pfif = PushManager.createSession(context)
        // The session must be a ConnectionConfig, otherwise the cast throws ClassCastException.
        // Connect and read timeouts are each set to 5000 ms.
        val config = pfif as ConnectionConfig
        config.connectTimeout = 5000
        config.readTimeout = 5000
        return try {
            val pushId = if (rssAddFirst) {
                PushManager.addRssFeed(
                    context, pfif, PushRegistrationHandler.getInstance().getRegistrationId(context),
                    UrlBuilder.resolveUrlTemplate(context, channel.url),
                    showErrorMessage
                )
            } else {
                // The result of this query is not used, and pushId becomes "", which is then
                // passed to updatePushId.
                PushManager.fetchRssFeedInfo(
                    context, pfif, PushRegistrationHandler.getInstance().getUserId(context),
                    channel.pushId
                )
                ""
            }
            // do database modifications and handle possible errors
            try {
                // Success gives null. A database failure gives a localized message naming the
                // channel, TalnolorException and NetworkException become messages from
                // CoroutineUtils, and any other exception propagates to the caller.
                RssRepository.instance.updatePushId(channel.id, pushId)
                null
            } catch (e: Exception) {
                context.getString(R.string.haf_error_rss_store_error, channel.name)
            }
        } catch (e: TalnolorException) {
            CoroutineUtils.createErrorMessage(context, e)
        } catch (e: NetworkException) {
            CoroutineUtils.createErrorMessage(context, e)
        }

    }

    /**
     * Runs all delete statements of [dao], each in its own transaction.
     */
    fun clearDatabase(dao: EventSource) {
        // The DAO must be a PushAboDaoImpl, otherwise the cast throws. Each table is cleared in
        // its own transaction, so if one delete throws, the earlier deletions stay committed and
        // the remaining ones do not run.
        val impl = dao as PushAboDaoImpl
        runDelete(impl, impl.deleteAllConnectionAbos)
        runDelete(impl, impl.deleteAllIntervalAbos)
        runDelete(impl, impl.deleteAllJourneyAbos)
        runDelete(impl, impl.deleteAllRegionAbos)
        runDelete(impl, impl.deleteAllPushEvents)
    }

    private fun runDelete(impl: PushAboDaoImpl, delete: SharedSQLiteStatement) {
        // Room throws here when the call is made inside a suspending transaction.
        impl.database.assertNotSuspendingTransaction()
        val statement = delete.acquire()
        impl.database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            impl.database.setTransactionSuccessful()
        } finally {
            // endTransaction without setTransactionSuccessful rolls the delete back. The release
            // in finally returns the statement to its pool even when execution fails.
            impl.database.endTransaction()
            delete.release(statement)
        }
    }

    /**
     * Starts at the parent, not the view itself, and returns the nearest ancestor that is a
     * Flyout. It returns null once a parent is null or is not a View, for example at the root of
     * the hierarchy.
     */
    fun findFlyoutParent(view: View): View? {
        val parent = (view.parent as? Flyout) ?: (view.parent as? View)
        return parent?.let { it as? Flyout ?: findFlyoutParent(it) }
    }



}
