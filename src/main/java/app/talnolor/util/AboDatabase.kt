@file:JvmName("AboDatabase")
@file:JvmMultifileClass

package app.talnolor.util

import android.content.Context
import android.os.Environment
import androidx.lifecycle.ViewModelProvider
import androidx.room.util.StringUtil
import app.clientinfo.ClientConfig
import app.clientinfo.ClientInfoResult
import app.conn.search.BaseSearchService
import app.conn.search.CombinedSearchService
import app.conn.search.ConnectionRequestParams
import app.conn.search.ConnectionSearchService
import app.conn.search.LocalConnectionSearchService
import app.config.ConfigCache
import app.data.push.CalendarDate
import app.data.push.Connection
import app.data.push.ConnectionList
import app.data.push.CountingAbo
import app.data.push.Leg2
import app.data.push.Subscription
import app.enums.EnumMappings
import app.kernel.RequestParams
import app.kernel.RequestStatus
import app.location.ui.StationTableMode
import app.location.ui.StationTableViewModel2
import app.location.ui.menu.ShortcutFragment
import app.location.ui.menu.StationTableFragment
import app.locationinfo.LocationInfoFeeder
import app.locationinfo.LocationInfoFragment
import app.model.TimeUnit2
import app.navigation.TalnolorConfig
import app.net.PushManager
import app.push.abo2.EventSource
import app.push.abo2.PushAboDaoImpl
import app.stationtable.request.LocalStationService
import app.stationtable.request.ModeSwitchService
import app.stationtable.request.SearchService
import app.stationtable.request.WellaLinConfig
import app.stationtable.request.WellaLinService
import app.storage.ReminderMap
import app.ui.base.ScreenFragment
import app.util.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.internal.Primitives
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonWriter
import datetime.ScreenTab
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.location.LocationScreen
import de.talnolor.utils.AppUtils
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.Locale
import kotlin.experimental.xor

/**
 * Returns the message text for the given network error, or an empty string if there is none.
 */
fun errorMessage(context: Context, errorCode: RequestStatus): String {
    // States other than these three map to an empty string, not to a generic message.
    return when (errorCode.state) {
        RequestStatus.ErrorCode.HTTP_ERROR ->
            context.getString(de.talnolor.common.R.string.haf_network_download_failed_message)
        RequestStatus.ErrorCode.FILE_ERROR ->
            context.getString(de.talnolor.common.R.string.haf_network_localstorage_failed_message)
        RequestStatus.ErrorCode.SERVER_ERROR ->
            context.getString(de.talnolor.common.R.string.haf_network_server_error_message)
        else -> ""
    }
}

/**
 * Stores the subscribed channel ids of the given abo in the table matching its type.
 */
fun updateSubscribedChannels(source: EventSource, abo: Subscription<*>) {
    // Abo types other than these four are ignored without any update.
    if (abo is ConnectionPushAbo) {
        val id = abo.id
        val subscribedChannelIds = abo.subscribedChannelIds
        val impl = source as PushAboDaoImpl
        val builder = StringUtils.beginUpdate(impl.database, "UPDATE connection_abo SET subscribedChannelIds = ")
        val count = subscribedChannelIds.size
        // One placeholder is added per channel id, so the bind indexes run from 1 to count.
        StringUtil.appendPlaceholders(builder, count)
        // "is" instead of "=" makes a null id match rows whose id is null.
        val query = builder.append(" WHERE id is ").append("?").toString()
        val widgets = impl.database.compileStatement(query)
        var index = 1
        for (channel in subscribedChannelIds) {
            if (channel == null) {
                widgets.bindNull(index)
            } else {
                widgets.bindString(index, channel)
            }
            index++
        }
        // SQLite parameters are 1-based, so the id goes into the slot after the last channel, at
        // count + 1.
        val clientVersion = count + 1
        if (id == null) {
            widgets.bindNull(clientVersion)
        } else {
            widgets.bindString(clientVersion, id)
        }
        // The update runs in its own transaction, and endTransaction in finally rolls it back if
        // executeUpdateDelete throws.
        impl.database.beginTransaction()
        try {
            widgets.executeUpdateDelete()
            impl.database.setTransactionSuccessful()
        } finally {
            impl.database.endTransaction()
        }
    } else if (abo is IntervalPushAbo) {
        val id = abo.id
        val subscribedChannelIds = abo.subscribedChannelIds
        val impl = source as PushAboDaoImpl
        val builder = StringUtils.beginUpdate(impl.database, "UPDATE interval_abo SET subscribedChannelIds = ")
        val count = subscribedChannelIds.size
        StringUtil.appendPlaceholders(builder, count)
        val query = builder.append(" WHERE id is ").append("?").toString()
        val widgets = impl.database.compileStatement(query)
        var index = 1
        for (channel in subscribedChannelIds) {
            if (channel == null) {
                widgets.bindNull(index)
            } else {
                widgets.bindString(index, channel)
            }
            index++
        }
        val clientVersion = count + 1
        if (id == null) {
            widgets.bindNull(clientVersion)
        } else {
            widgets.bindString(clientVersion, id)
        }
        impl.database.beginTransaction()
        try {
            widgets.executeUpdateDelete()
            impl.database.setTransactionSuccessful()
        } finally {
            impl.database.endTransaction()
        }
    } else if (abo is JourneyPushAbo) {
        val id = abo.id
        val subscribedChannelIds = abo.subscribedChannelIds
        val impl = source as PushAboDaoImpl
        val builder = StringUtils.beginUpdate(impl.database, "UPDATE journey_abo SET subscribedChannelIds = ")
        val count = subscribedChannelIds.size
        StringUtil.appendPlaceholders(builder, count)
        val query = builder.append(" WHERE id is ").append("?").toString()
        val widgets = impl.database.compileStatement(query)
        var index = 1
        for (channel in subscribedChannelIds) {
            if (channel == null) {
                widgets.bindNull(index)
            } else {
                widgets.bindString(index, channel)
            }
            index++
        }
        val clientVersion = count + 1
        if (id == null) {
            widgets.bindNull(clientVersion)
        } else {
            widgets.bindString(clientVersion, id)
        }
        impl.database.beginTransaction()
        try {
            widgets.executeUpdateDelete()
            impl.database.setTransactionSuccessful()
        } finally {
            impl.database.endTransaction()
        }
    } else if (abo is RegionPushAbo) {
        val id = abo.id
        val subscribedChannelIds = abo.subscribedChannelIds
        val impl = source as PushAboDaoImpl
        val builder = StringUtils.beginUpdate(impl.database, "UPDATE region_abo SET subscribedChannelIds = ")
        val count = subscribedChannelIds.size
        StringUtil.appendPlaceholders(builder, count)
        val query = builder.append(" WHERE id is ").append("?").toString()
        val widgets = impl.database.compileStatement(query)
        var index = 1
        for (channel in subscribedChannelIds) {
            if (channel == null) {
                widgets.bindNull(index)
            } else {
                widgets.bindString(index, channel)
            }
            index++
        }
        val clientVersion = count + 1
        if (id == null) {
            widgets.bindNull(clientVersion)
        } else {
            widgets.bindString(clientVersion, id)
        }
        impl.database.beginTransaction()
        try {
            widgets.executeUpdateDelete()
            impl.database.setTransactionSuccessful()
        } finally {
            impl.database.endTransaction()
        }
    }
}

/**
 * Any type other than 1 falls back to DefaultAboSource.
 */
fun createByType(type: Int): AboSource {
    return when (type) {
        0 -> DefaultAboSource()
        1 -> RemoteAboSource()
        else -> DefaultAboSource()
    }
}

fun resolveConfigValue(key: String): String? {
    // Cached config values win over stored preferences.
    var value: String? = ConfigCache.getInstance().values.get(key)
    if (value == null) {
        value = MainConfig.instance.store.getString(key, null)
    }
    if (value != null) {
        return value
    } else {
        // Keys without a value fall back to their global base key.
        val globalKey = when (key) {
            "HAITI" -> "BASE_HAITI"
            "GISHOST" -> "BASE_GISHOST"
            else -> null
        }
        // The recursion ends because the BASE_ keys have no further fallback.
        return globalKey?.let { resolveConfigValue(it) }
    }
}

val tilesCacheCategory: TimeUnit2
    get() {
        // The default is 7 years in milliseconds (220,752,000,000), which needs a Long.
        val value =
            MainConfig.instance.getLong("TILES_MAX_FILE_CACHE", 60L * 60 * 1000 * 24 * 365 * 7)
        // Any configured value that is not a key of TimeUnit2.byMillis throws.
        return TimeUnit2.byMillis.get(value) ?: throw IllegalArgumentException("" + value)
    }

@Throws(IOException::class)
fun JsonElement.writeObject(out: JsonWriter) {
    val element = this
    TypeAdapters.JSON_ELEMENT.write(out, element)
}

/**
 * Creates a new instance of [LocationScreen] for the given location.
 *
 * @param tabConfig Custom [LocationScreen.TabConfig] if you don't want to display all tabs
 * @param location The location to display
 * @param config The date to use; if null, the current date and time is used unless REQUEST_NOW_SETS_NOW_MODE is enabled
 * @return a new instance of [LocationScreen]
 */
fun openLocationScreen(
    context: Context, tabConfig: LocationScreen.TabConfig?,
    location: Location, config: CalendarDate?
): LocationScreen {
    var config = config
    // Only when the flag is off is the missing date pinned to now; otherwise null is passed on.
    if (config == null && !TalnolorConfig.instance
            .getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)
    ) {
        config = CalendarDate()
    }
    return createLocationScreen(
        context,
        tabConfig,
        WellaLinConfig(location, config, true),
        true
    )
}

fun getDepartureTime(connection: Connection): CalendarDate {
    val departureTime = resolveIndex(connection.origin, false)
    return CalendarDate.of(connection.calendar.days, departureTime)
}

val Context.tilesDirectory: File
    get() {
        // The external cache is used only if it exists and is either mounted or non-removable;
        // otherwise the internal cache is used.
        val cacheDir =
            if (externalCacheDir != null && ("mounted" == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable())) externalCacheDir else cacheDir
        return File(StringUtils.concat(StringBuilder().append(cacheDir), File.separator, "tiles"))
    }

fun <T> saveToFile(context: Context, obj: T, fileName: String) {
    try {
        val os = context.applicationContext.openFileOutput(fileName, Context.MODE_PRIVATE)
        // use closes the writer, and with it the file stream, even when serialization throws.
        OutputStreamWriter(os).use { writer ->
            val gson = Gson()
            if (obj != null) {
                // Passing the runtime class makes Gson write the fields of the actual subclass,
                // not just those of T.
                gson.toJson(obj, obj.javaClass, writer)
            } else {
                // A null object is written as the JSON literal null, so the file always holds
                // valid JSON after a successful write.
                gson.toJson(JsonNull.INSTANCE, writer)
            }
        }
    } catch (ignore: IOException) {
        // write failures are ignored
    } catch (ignore: JsonIOException) {
        // write failures are ignored
    }

}

/**
 * Creates a new instance of [LocationScreen] initialized with the given [WellaLinConfig].
 *
 * @param tabConfig Custom [LocationScreen.TabConfig] if you don't want to display all tabs
 * @param config The [WellaLinConfig] to use for the [StationTableViewModel2]
 * @return a new instance of [LocationScreen]
 */
fun openLocationScreenForRequest(
    context: Context, tabConfig: LocationScreen.TabConfig?,
    config: WellaLinConfig
): LocationScreen {
    return createLocationScreen(context, tabConfig, config, false)
}

/**
 * Computes a checksum over the journey legs of the connection.
 */
fun computeConnectionChecksum(
    connection: Connection,
    checkSumType: TalnolorDataTypes.ConnectionChecksumType
): String {
    var cs = 0L
    val count = connection.realSectionCount
    for (index in 0 until count) {
        val section = connection.getSection(index)
        if (section is Leg2) {
            var day = connection.calendar.days
            if (checkSumType == TalnolorDataTypes.ConnectionChecksumType.ANYDAY) {
                // ANYDAY drops the day offset, so the same legs on any date give the same
                // checksum.
                day = 0
            }
            val arrivalTime = section.destination.arrivalTalnolorTime()
            // Converts hhmm to minutes and adds 1440 per calendar day. For example, 1435 on day 2
            // gives 14*60+35+2*1440 = 3755.
            val arr = (arrivalTime / 100 * 60
                    + arrivalTime % 100 + day * 1440).toLong()
            cs += arr
            // Swaps the two 16-bit halves of the low 32 bits, and the masks drop any higher bits:
            // 0x00012345 becomes 0x23450001.
            cs = (cs and 0xFFFF0000L shr 16) + ((cs and 0xFFFFL) shl 16) // barell shifter
            val departureTime = section.origin.departureTalnolorTime()
            val dep = (departureTime / 100 * 60
                    + departureTime % 100 + day * 1440).toLong()
            cs += dep
            // Swaps the bytes inside each 16-bit half, so 0xAABBCCDD becomes 0xBBAADDCC. Only the
            // low 32 bits survive.
            cs = (cs and 0xFF000000L shr 8) + ((cs and 0x00FF0000L) shl 8) + // barell shifter
                    ((cs and 0x0000FF00L) shr 8) + ((cs and 0x000000FFL) shl 8)
            cs = cs + section.destination.station.stationNumber + section.origin.station.stationNumber
            if (checkSumType != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                // Zugnamen mit einbeziehen
                var m = 1
                // The weight m advances only on non-space characters, so spaces are ignored
                // entirely and "IC 5" hashes like "IC5".
                for (c in section.name.toCharArray()) {
                    if (c != ' ') {
                        cs += (c.toInt() * m++).toLong()
                    }
                }
            }
        }
    }
    // Only the low 32 bits are kept, so the hex string has at most 8 digits.
    var checksum = Integer.toHexString((cs and 0xFFFFFFFFL).toInt())
    // Left-pads to exactly 8 digits, so 0x1A2B becomes "00001A2B".
    checksum = "00000000".substring(0, 8 - checksum.length) + checksum
    // Upper-case hex plus the fixed "_3" suffix, for example "00001A2B_3".
    checksum = checksum.toUpperCase(Locale.ROOT) + "_3"
    return checksum
}

fun Int.minutesDifference(other: Int): Int {
    // Integer.MIN_VALUE is the result whenever either time is negative, so callers must test for
    // it before doing arithmetic. Otherwise 0930 and 0845 give 570-525 = 45.
    if (this < 0 || other < 0)
        return Integer.MIN_VALUE
    return talnolorTimeToMinutes() - other.talnolorTimeToMinutes()
}

fun Int.talnolorTimeToMinutes(): Int {
    val hour = this / 100
    val minute = this % 100
    // Values above 9999 carry a day count in the digits above hhmm. For example, 12345 gives day
    // 1, 23:45, which is (24+23)*60+45 = 2865 minutes.
    val day = hour / 100
    return (24 * day + hour % 100) * 60 + minute
}

/**
 * Writes the bitwise exclusive or of the next [length] bytes of [x] and [y] into this buffer.
 *
 * @param x      is the buffer to read input from
 * @param y      is the buffer to read input from
 * @param length is the amount of bytes for xor operations.
 * @throws IllegalArgumentException is thrown if the xor operation would result in out-of-bond access or length is negative.
 */
@Throws(IllegalArgumentException::class)
fun ByteBuffer.xorBuffers(x: ByteBuffer, y: ByteBuffer, length: Int) {
    // Everything is checked before anything is read, so on failure no buffer position has moved.
    // On success, the positions of this, x and y each advance by length.
    if (length < 0 || x.remaining() < length || y.remaining() < length || remaining() < length)
        throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
    (0 until length).forEach { _ -> put((x.get() xor y.get()).toByte()) }
}

@Throws(IllegalArgumentException::class)
fun xorBytes(
    x: ByteArray,
    xOffset: Int,
    y: ByteArray,
    yOffset: Int,
    length: Int
): ByteArray {
    // Comparing size - length against the offset avoids overflowing offset + length.
    if (length < 0 || x.size - length < xOffset || y.size - length < yOffset)
        throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")

    val res = ByteArray(length)
    (0 until length).forEach { i -> res[i] = ((x[i + xOffset]) xor (y[i + yOffset])).toByte() }

    return res
}

@Throws(IllegalArgumentException::class)
fun xorBytesOfEqualLength(x: ByteArray, y: ByteArray): ByteArray {
    // Unequal lengths are rejected rather than xoring only the common prefix.
    if (x.size != y.size)
        throw IllegalArgumentException("The lengths of x and y should match.")
    return xorBytes(x, 0, y, 0, x.size)
}

fun createLocationScreen(
    context: Context, tabConfig: LocationScreen.TabConfig?,
    config: WellaLinConfig, standalone: Boolean
): LocationScreen {
    val screen = LocationScreen()
    val location = config.startLocation
    val locationInfoFeeder = LocationInfoFeeder(context, location)
    val viewModel2 = StationTableViewModel2(context, null, config, locationInfoFeeder)
    if (screen.context != null) throw IllegalStateException("screen is already added")
    screen.stationTableViewModel = viewModel2
    var tabConfig = tabConfig
    // && binds tighter than ||. Non-station locations without multi station tables, or any
    // location when station table calls are prevented, get only the INFO tab, overriding the
    // caller's tabConfig.
    if (location.type != 1 && location.type != 99 && !MainConfig.instance.isMultiStationTableEnabled
        || MainConfig.instance.isStationTableCallPrevented
    ) {
        tabConfig = LocationScreen.TabConfig(
            arrayOf(StationTableMode.INFO),
            StationTableMode.INFO
        )
    }
    if (tabConfig == null) {
        if (TalnolorConfig.instance.getBoolean("SHOW_INFO_TAB_FIRST", false)) {
            tabConfig = LocationScreen.TabConfig(null, StationTableMode.INFO)
        } else {
            val mode = if (config.departFlag)
                StationTableMode.DEPARTURE
            else
                StationTableMode.ARRIVAL
            tabConfig = LocationScreen.TabConfig(null, mode)
        }
    }

    if (screen.context != null) throw IllegalStateException("screen is already added")

    val tabs = ArrayList<ScreenTab>(3)
    for (mode in tabConfig.tabs) {
        when (mode) {
            StationTableMode.ARRIVAL -> {
                val stationTableFragment: StationTableFragment = ShortcutFragment()
                stationTableFragment.viewModel = screen.stationTableViewModel.getSearchEngine(false)
                stationTableFragment.setSelectedTab(screen)
                // The feeder title is used only when feeder/fetcher mode is on and the request
                // already carries an arrival time.
                val inputConfig: WellaLinConfig? = screen.stationTableViewModel.unfilteredOptions.value
                val titleRes =
                    if (MainConfig.instance.isLocationInfoFeederAndFetcher &&
                        inputConfig != null &&
                        inputConfig.arrivalTime != null
                    )
                        de.talnolor.common.R.string.haf_title_stationtable_feeder
                    else
                        de.talnolor.common.R.string.haf_title_stationtable_arr
                val tab = ScreenTab("ARRIVAL", titleRes, stationTableFragment)
                // The index is recorded before add, so it equals the tab's position in tabs.
                screen.tabIndexByType.put(StationTableMode.ARRIVAL, tabs.size)
                tabs.add(tab)
            }
            StationTableMode.DEPARTURE -> {
                val stationTableFragment: StationTableFragment = ShortcutFragment()
                stationTableFragment.viewModel = screen.stationTableViewModel.getSearchEngine(true)
                stationTableFragment.setSelectedTab(screen)
                val inputConfig: WellaLinConfig? = screen.stationTableViewModel.filteredOptions.value
                val titleRes =
                    if (MainConfig.instance.isLocationInfoFeederAndFetcher &&
                        inputConfig != null &&
                        inputConfig.departureTime != null
                    )
                        de.talnolor.common.R.string.haf_title_stationtable_fetcher
                    else
                        de.talnolor.common.R.string.haf_title_stationtable_dep
                val tab = ScreenTab("DEPARTURE", titleRes, stationTableFragment)
                screen.tabIndexByType.put(StationTableMode.DEPARTURE, tabs.size)
                tabs.add(tab)
            }
            StationTableMode.INFO -> {
                screen.tabIndexByType.put(StationTableMode.INFO, tabs.size)
                val infoFragment = LocationInfoFragment()
                val viewModel = screen.stationTableViewModel
                if (infoFragment.context != null) throw IllegalStateException("screen is already added")
                infoFragment.viewModel = viewModel
                infoFragment.locationScreen = screen
                val tab = ScreenTab("INFO", de.talnolor.common.R.string.haf_title_station_info, infoFragment)
                tabs.add(tab)
            }
        }
    }
    screen.products = tabs
    // Throws if initialTab is not one of the configured tabs.
    screen.selectedTabIndex = screen.tabIndexByType.get(tabConfig.initialTab)!!
    screen.stationTableViewModel.stationTableHandler.mode.value = tabConfig.initialTab
    screen.standalone = standalone
    return screen
}

/**
 * Expects connections ordered by day and then by time. It returns the first connection on a later
 * day, or the first one on the same day arriving at or after the search time.
 */
fun findConnectionIndex(connections: ConnectionList?, date: CalendarDate): Int {
    if (connections == null) {
        return 0
    }
    val searchDays = date.days
    val searchTime = date.time
    for (i in 0 until connections.count) {
        val currentConnection = connections.getConnection(i)
        val connDays = currentConnection.calendar.days
        if (connDays > searchDays) {
            // this connection is already on a later day
            return i
        }
        if (connDays < searchDays) {
            // this connection is still before the selected day
            continue
        }
        // we are now on the exact day, so check the time
        if (Math.max(
                currentConnection.destination.arrivalRtTalnolorTime(),
                currentConnection.destination.arrivalTalnolorTime()
            ) >= searchTime
        ) {
            return i
        }
    }
    // If no connection matches, or the list is null, the first index is returned.
    return 0
}

fun createTimetableProvider(
    context: Context,
    timeTableRequestParams: ConnectionRequestParams?
): BaseSearchService? {

    var localService: LocalConnectionSearchService? = null
    var onlineService: ConnectionSearchService? = null
    // searchMethod 2 skips the local service and 1 skips the online one, so CombinedSearchService
    // may receive a null side.
    if (MainConfig.instance.searchMethod != 2) {
        localService = LocalConnectionSearchService(context, timeTableRequestParams)
    }
    if (MainConfig.instance.searchMethod != 1) {
        MainConfig.instance.isOfflineDataUnused
        onlineService = ConnectionSearchService(context, timeTableRequestParams)
    }

    return when (EnumMappings.zeroBasedIndex(MainConfig.instance.searchMethod)) {
        0 -> localService
        1 -> onlineService
        2 -> CombinedSearchService(localService, onlineService)
        else -> null
    }
}

/**
 * Counts per weekday the selectable days of the bitfield from today on.
 */
fun countSelectableWeekdays(abo: CountingAbo): IntArray {
    val selectableWeekdaysBitfield = abo.selectableWeekdaysBitfield
    val begin = abo.timetableBegin
    val beginDays = begin?.days
    val selectableWeekdays = intArrayOf(0, 0, 0, 0, 0, 0, 0)
    // Without a bitfield or a begin date, all seven counts stay 0.
    if (selectableWeekdaysBitfield == null || beginDays == null) return selectableWeekdays
    val now = CalendarDate().days
    // Each character is one day counted from timetableBegin, where '1' means selectable. The outer
    // loop walks whole weeks, so i+j shares its weekday with j.
    for (i in 0 until selectableWeekdaysBitfield.length step 7) {
        for (j in 0..6) {
            if (i + j >= selectableWeekdaysBitfield.length) {
                break
            }
            // The weekday index is (beginDays mod 7 + j) mod 7. For example, beginDays 10 and j 5
            // give (3+5)-7 = 1.
            var dayIndex = (beginDays % 7 + j)
            if (dayIndex >= 7) {
                dayIndex = (dayIndex - 7)
            }
            // Days before today, meaning offsets below now - beginDays, are not counted.
            if (selectableWeekdaysBitfield[i + j] == '1' && i + j >= now - beginDays)
                selectableWeekdays[dayIndex]++
        }
    }
    return selectableWeekdays
}

fun ScreenFragment.talnolorViewModelProvider(): ViewModelProvider {
    val defaultViewModelProviderFactory = requireActivity().defaultViewModelProviderFactory
    val store = talnolorViewModelStore(requireActivity())
    return ViewModelProvider(store, defaultViewModelProviderFactory)
}

fun createStationTableProvider(
    context: Context,
    stationTableRequestParams: WellaLinConfig
): SearchService? {

    var localService: LocalStationService? = null
    var onlineService: WellaLinService? = null
    // The local station service also requires HCI to be enabled, so the local branch can return
    // null.
    if (MainConfig.instance.searchMethod != 1 && MainConfig.instance.isHciEnabled) {
        localService = LocalStationService(context, stationTableRequestParams)
    }
    if (MainConfig.instance.searchMethod != 2) {
        MainConfig.instance.isOfflineDataUnused
        onlineService = WellaLinService(context, stationTableRequestParams)
    }

    // searchMethod 1 is online, 2 offline, 3 hybrid; the hybrid session starts online and
    // switches to the local service as its secondary.
    return when (EnumMappings.zeroBasedIndex(MainConfig.instance.searchMethod)) {
        0 -> onlineService
        1 -> localService
        2 -> ModeSwitchService(onlineService, localService)
        else -> null
    }
}

/**
 * Reads the stored server side client info. An "OK" [ClientInfoResult] is returned if no usable
 * value for the current app version and language is stored.
 */
fun getServerSideClientInfo(applicationContext: Context): ClientInfoResult {
    var info = ClientInfoResult(ClientInfoResult.VersionState.OK, null, null)
    val clientInfoStorage = PushManager.getSharedStorage("serversideclientinfo") as ReminderMap
    val versionCode = AppUtils.getVersionCode()
    val language = applicationContext.getString(de.talnolor.common.R.string.haf_config_language_key2)
    var preferenceValue: String?

    preferenceValue = clientInfoStorage.preferences.getString("serversideclientinfokey", null)
    if (preferenceValue != null) {
        var config: ClientConfig? = null

        try {
            // Any parse failure leaves config null and is handled like a missing value.
            val jsonElement: Any? = Gson().fromJson(preferenceValue, ClientConfig::class.java as Type)
            config = Primitives.wrap(ClientConfig::class.java).cast(jsonElement)
        } catch (ignore: Exception) {
            // an unreadable stored value is treated as missing
        }

        // The stored info is valid only for the app version and language it was saved with, and is
        // discarded after either changes.
        if (config == null || versionCode != config.appVersion || language != config.language) {
            if (clientInfoStorage.preferences.contains("serversideclientinfokey")) {
                // if the stored client config is unusable or the language or version have changed,
                // remove the stored value
                clientInfoStorage.preferences.edit().remove("serversideclientinfokey").apply()
            }
        } else {
            info = config.clientInfo
        }
    }
    return info
}

/**
 * The string held under key, or null when the key is absent or holds JSON null.
 */
fun getConfigString(json: JsonObject, key: String): String? {
    val element = json.get(key)
    return if (element == null || element.isJsonNull) null else element.asString
}
