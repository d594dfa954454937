/*
 * Collects stateless helpers for a transit app, covering its push subscriptions (abos), its server
 * model (the HCI types) and its screens. The abo helpers work directly on the Room database of a
 * PushAboDaoImpl and always visit the tables connection_abo, interval_abo, journey_abo and
 * region_abo in that order, running each statement in its own transaction and releasing it in a
 * finally block. The server helpers build an HCIRequest, send it through HciCommunicator, look at
 * the first service result frame and report failures to an optional RequestCallback;
 * toResponseError turns the server error enums into RequestStatus codes. Parsing helpers turn
 * compact date and time numbers (yyyymmdd, ddhhmmss, hhmm) into CalendarDate values or minutes,
 * and conversion helpers map server types to app types, mostly by enum ordinal. The screen helpers
 * assemble LocationScreen tabs and hand out view-model stores kept per scope key in an
 * activity-wide ScopedViewModelHost.
 */
package app.talnolor.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.GroupingOptions
import app.DepartureGroup
import app.binding.SingleEvent
import app.clientinfo.ClientConfig
import app.clientinfo.ClientInfo
import app.config.ConfigCache
import app.config.EventGroupConfigSaver
import app.config.MapConfigSaver
import app.conn.search.BaseSearchService
import app.conn.search.CombinedSearchService
import app.conn.search.ConnectionRequestParams
import app.conn.search.ConnectionSearchService
import app.conn.search.LocalConnectionSearchService
import app.connection.section.ConnectionImpl
import app.connection.section.HimMessageFiller
import app.connection.section.NetworkGraph
import app.core.utils.ConnectionTimes
import app.coroutine.util.CoroutineUtils
import app.data.push.delegate.OperationDaysImpl
import app.data.push.CalendarDate
import app.data.push.Connection
import app.data.push.Floor
import app.data.push.ConnectionList
import app.data.push.Converters
import app.data.push.CountingAbo
import app.data.push.IndexedList
import app.data.push.Journey
import app.data.push.JourneyPart
import app.data.push.Leg
import app.data.push.Leg2
import app.data.push.Message
import app.data.push.OperationDays
import app.data.push.Product
import app.data.push.ProductList
import app.data.push.RevitalisationInfo
import app.data.push.RouteKey
import app.data.push.Segment
import app.data.push.Stop
import app.data.push.Subscription
import app.data.push.Trip
import app.data.push.delegate.GenericMessage
import app.display.Result
import app.display.TravelTextFormatter
import app.enums.EnumMappings
import app.hci.options.HciCommunicator
import app.hci.options.RequestFactory
import app.hci.request.HciHandler
import app.hci.request.HciRequestBuilder
import app.hci.request.filter.AppConnectionFilter
import app.home.HomeModuleConfig
import app.journey.leg.ConnectionBuffer
import app.kernel.RequestCallback
import app.kernel.RequestStatus
import app.kernel.RequestStatus.ErrorCode
import app.rss.state.RssSyncState
import app.livemap.LineWidthUpdateListener
import app.location.request.LocationRepository
import app.location.request.LocationRequestParams
import app.location.ui.StationTableMode
import app.location.ui.StationTableSources
import app.location.ui.menu.ShortcutFragment
import app.location.ui.menu.StationTableFragment
import app.locationinfo.LocationInfoViewModel
import app.locationinfo.LocationInfoFragment
import app.main.data.ReconstructionContext
import app.main.utils.StatusFactory
import app.map.MapDataListener
import app.map.connection.PostValueTask
import app.map.overlay2.SingleItemMapLayer
import app.model.TimeUnit
import app.navigation.NetworkException
import app.navigation.SettingsHolder
import app.navigation.TalnolorConfig
import app.navigation2.NavigationListener
import app.net.ConnectionConfig
import app.net.NetworkSession
import app.net.PushManager
import app.push.abo2.AboConverters
import app.push.abo2.EventSource
import app.push.abo2.PushAboDaoImpl
import app.stationtable.request.LocalStationService
import app.stationtable.request.ModeSwitchService
import app.stationtable.request.SearchService
import app.stationtable.request.WellaLinConfig
import app.stationtable.request.WellaLinService
import app.storage.KeyValueStore
import app.storage.ReminderMap
import app.ui.base.ScreenFragment
import app.util.StringUtils
import client.app.data.message.builder.MessageBuilder
import com.google.gson.JsonPrimitive
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PatternItem
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.Primitives
import datetime.ScreenTab
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.ScopedViewModelHost
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.MapConfigs
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.data.Platform
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.TalnolorDataTypes.MessageStyleType
import de.talnolor.data.TalnolorDataTypes.RealtimeMode
import de.talnolor.hci.handler.options.HciOptionHandler
import de.talnolor.hci.model.HCIColor
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import de.talnolor.hci.model.HCIGraphNode
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIJourneyFilterMode
import de.talnolor.hci.model.HCIJourneyFilterType
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCILocationType
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIMessageType
import de.talnolor.hci.model.HCIPlatform
import de.talnolor.hci.model.HCIRTMode
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceDays
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_LocDetails
import de.talnolor.hci.model.HCIServiceRequest_LocGraph
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_LocDetails
import de.talnolor.hci.model.HCIServiceResult_LocGraph
import de.talnolor.hci.model.HCIServiceResult_ServerInfo
import de.talnolor.hci.model.HCITrafficMessage
import de.talnolor.home.HomeModule
import de.talnolor.location.LocationScreen
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.navigation.`NavigationManagerProvider$ServiceBindingLifecycleObserver` as ServiceBindingLifecycleObserver
import de.talnolor.utils.AppUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.util.AbstractMap
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.Objects
import java.util.Vector
import java.util.zip.GZIPInputStream
import kotlin.experimental.xor
import kotlinx.coroutines.runBlocking

object AboDatabase {

    /**
     * Returns the message text for the given network error, or an empty string if there is none.
     */
    @JvmStatic
    fun errorMessage(context: Context, errorCode: RequestStatus): String {
        // Only the HTTP, file and server error states have a message. Every other state, success
        // included, yields the empty string, so an empty result means "nothing to show" and not a
        // lookup failure.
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
    @JvmStatic
    fun updateSubscribedChannels(source: EventSource, abo: Subscription) {
        // Each branch repeats the same steps for one abo table, chosen by the runtime type of abo.
        // An abo of any other type matches no branch, and nothing is written.
        if (abo is ConnectionPushAbo) {
            val id = abo.id
            val subscribedChannelIds = abo.subscribedChannelIds
            val impl = source as PushAboDaoImpl
            val builder = StringUtils.beginUpdate(impl.database, "UPDATE connection_abo SET subscribedChannelIds = ?")
            // The id test uses IS rather than =, so a null id bound as NULL still matches a row
            // whose id is NULL, which = would never match in SQLite.
            val query = builder.append(" WHERE id is ").append("?").toString()
            val statement = impl.database.compileStatement(query)
            // One placeholder holds the whole channel id list, stored as the inserters store it.
            statement.bindString(1, AboConverters.stringListToString(subscribedChannelIds))
            // SQLite parameters are 1-based, so the id goes into the slot after the channel list, 2.
            val idIndex = 2
            if (id == null) {
                statement.bindNull(idIndex)
            } else {
                statement.bindString(idIndex, id)
            }
            // The single UPDATE runs in its own transaction. If executeUpdateDelete throws,
            // setTransactionSuccessful is never reached, so endTransaction in the finally block
            // rolls the change back.
            impl.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                impl.database.setTransactionSuccessful()
            } finally {
                impl.database.endTransaction()
            }
        } else if (abo is IntervalPushAbo) {
            val id = abo.id
            val subscribedChannelIds = abo.subscribedChannelIds
            val impl = source as PushAboDaoImpl
            val builder = StringUtils.beginUpdate(impl.database, "UPDATE interval_abo SET subscribedChannelIds = ?")
            val query = builder.append(" WHERE id is ").append("?").toString()
            val statement = impl.database.compileStatement(query)
            statement.bindString(1, AboConverters.stringListToString(subscribedChannelIds))
            val idIndex = 2
            if (id == null) {
                statement.bindNull(idIndex)
            } else {
                statement.bindString(idIndex, id)
            }
            impl.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                impl.database.setTransactionSuccessful()
            } finally {
                impl.database.endTransaction()
            }
        } else if (abo is JourneyPushAbo) {
            val id = abo.id
            val subscribedChannelIds = abo.subscribedChannelIds
            val impl = source as PushAboDaoImpl
            val builder = StringUtils.beginUpdate(impl.database, "UPDATE journey_abo SET subscribedChannelIds = ?")
            val query = builder.append(" WHERE id is ").append("?").toString()
            val statement = impl.database.compileStatement(query)
            statement.bindString(1, AboConverters.stringListToString(subscribedChannelIds))
            val idIndex = 2
            if (id == null) {
                statement.bindNull(idIndex)
            } else {
                statement.bindString(idIndex, id)
            }
            impl.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                impl.database.setTransactionSuccessful()
            } finally {
                impl.database.endTransaction()
            }
        } else if (abo is RegionPushAbo) {
            val id = abo.id
            val subscribedChannelIds = abo.subscribedChannelIds
            val impl = source as PushAboDaoImpl
            val builder = StringUtils.beginUpdate(impl.database, "UPDATE region_abo SET subscribedChannelIds = ?")
            val query = builder.append(" WHERE id is ").append("?").toString()
            val statement = impl.database.compileStatement(query)
            statement.bindString(1, AboConverters.stringListToString(subscribedChannelIds))
            val idIndex = 2
            if (id == null) {
                statement.bindNull(idIndex)
            } else {
                statement.bindString(idIndex, id)
            }
            impl.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                impl.database.setTransactionSuccessful()
            } finally {
                impl.database.endTransaction()
            }
        }
    }

    @JvmStatic
    fun createByType(type: Int): AboSource {
        // Type 0 gives the default source and 1 the remote one. Any other value, negative numbers
        // included, also falls back to the default source, so this never returns null.
        return when (type) {
            0 -> DefaultAboSource()
            1 -> RemoteAboSource()
            else -> DefaultAboSource()
        }
    }

    @JvmStatic
    fun resolveConfigValue(key: String): String? {
        // The server-provided strings in ConfigCache are checked first and the main config store
        // second, so a value sent by the server overrides a locally stored one under the same key.
        var value: String? = ConfigCache.getInstance().strings.get(key)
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
            // The recursion goes at most one level deep, because the base keys have no further
            // fallback. For example, "HAITI" missing from both stores resolves "BASE_HAITI", and
            // if that is missing too the result is null.
            return globalKey?.let { resolveConfigValue(it) }
        }
    }

    @JvmStatic
    val tilesCacheCategory: TimeUnit
        get() {
            // TILES_MAX_FILE_CACHE is read in milliseconds. The default 60*60*1000*24*365*7 is
            // 220,752,000,000 ms, seven 365-day years, and it has to be one of the keys of
            // TimeUnit.byMillis like any configured value.
            val value =
                MainConfig.instance.getLong("TILES_MAX_FILE_CACHE", 60L * 60 * 1000 * 24 * 365 * 7)
            // Any configured value that is not a key of TimeUnit.byMillis throws.
            return TimeUnit.byMillis.get(value) ?: throw IllegalArgumentException("" + value)
        }

    /**
     * Creates a new instance of [LocationScreen] for the given location.
     *
     * @param tabConfig Custom [LocationScreen.TabConfig] if you don't want to display all tabs
     * @param location The location to display
     * @param config The date to use; if null, the current date and time is used unless REQUEST_NOW_SETS_NOW_MODE is enabled
     * @return a new instance of [LocationScreen]
     */
    @JvmStatic
    fun openLocationScreen(
        context: Context, tabConfig: LocationScreen.TabConfig?,
        location: Location, config: CalendarDate?
    ): LocationScreen {
        var config = config
        // The date is pinned to the current moment only when the caller gave none and
        // REQUEST_NOW_SETS_NOW_MODE is false; that flag defaults to true. Otherwise config is
        // passed on as given, and it may still be null.
        if (config == null && !TalnolorConfig.instance
                .getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)
        ) {
            config = CalendarDate()
        }
        // The screen opened here is marked standalone, which is the one difference from
        // openLocationScreenForRequest besides how the WellaLinConfig is made.
        return createLocationScreen(
            context,
            tabConfig,
            WellaLinConfig(location, config, true),
            true
        )
    }

    @JvmStatic
    fun getDepartureTime(connection: Connection): CalendarDate {
        // With departure=false, getEffectiveTime tries the stop's arrival real-time and planned
        // arrival first and only then its departure times. For a departure stop whose arrival
        // times are both -1, it ends at the departure real-time, or the planned departure if that
        // is also -1. The minutes are combined with the connection's calendar day count.
        val departureTime = getEffectiveTime(connection.departureStop, false)
        return CalendarDate.of(connection.calendar.days, departureTime)
    }

    @JvmStatic
    val Context.tilesDirectory: File
        get() {
            // External cache is chosen when it exists and external storage is either mounted or
            // not removable; otherwise the internal cache dir is used. The directory returned is
            // <cacheDir>/tiles, and this getter only builds the File without creating it on disk.
            val cacheDir =
                if (externalCacheDir != null && ("mounted" == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable())) externalCacheDir else cacheDir
            return File(StringUtils.concat(StringBuilder().append(cacheDir), File.separator, "tiles"))
        }

    @JvmStatic
    fun <T> saveToFile(context: Context, obj: T, fileName: String) {
        // Writes into the app's private file area under fileName, replacing any earlier file of
        // that name, since MODE_PRIVATE does not append. readFromFile reads the result back with
        // Gson.
        try {
            val os = context.applicationContext.openFileOutput(fileName, Context.MODE_PRIVATE)
            // use closes the writer, and with it the file stream, also when serialisation throws.
            OutputStreamWriter(os).use { writer ->
                val gson = Gson()
                if (obj != null) {
                    // Serialising by obj.javaClass uses the runtime class, so fields of a subclass
                    // are written even when T is a supertype. A null object is written as the JSON
                    // literal null, which readFromFile reads back as null.
                    gson.toJson(obj, obj.javaClass, writer)
                } else {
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
     * @param config The [WellaLinConfig] to use for the [StationTableSources]
     * @return a new instance of [LocationScreen]
     */
    @JvmStatic
    fun openLocationScreenForRequest(
        context: Context, tabConfig: LocationScreen.TabConfig?,
        config: WellaLinConfig
    ): LocationScreen {
        // Same construction as openLocationScreen, but the caller's WellaLinConfig is used
        // unchanged and the screen is not standalone.
        return createLocationScreen(context, tabConfig, config, false)
    }

    /**
     * Computes a checksum over the journey legs of the connection.
     */
    @JvmStatic
    fun computeConnectionChecksum(
        connection: Connection,
        checkSumType: TalnolorDataTypes.ConnectionChecksumType
    ): String {
        // cs is a Long accumulator. Each shuffle below keeps only its low 32 bits, and the final
        // mask keeps 32 bits as well, so the result always has exactly eight hex digits before the
        // suffix.
        var cs = 0L
        val count = connection.sectionCount
        // Only Leg2 sections contribute, and all others are skipped. A connection without any Leg2
        // keeps cs at 0 and yields "00000000_3".
        for (index in 0 until count) {
            val section = connection.getSection(index)
            if (section is Leg2) {
                var day = connection.calendar.days
                // ANYDAY drops the day term, so the same legs run on different days give the same
                // checksum. The other types add 1440 minutes per calendar day.
                if (checkSumType == TalnolorDataTypes.ConnectionChecksumType.ANYDAY) {
                    day = 0
                }
                val arrivalTime = section.arrivalStop.arrivalTime
                // Times are hhmm ints. For example, 1435 on day 2 gives 14*60 + 35 + 2*1440 = 3755
                // minutes.
                val arr = (arrivalTime / 100 * 60
                        + arrivalTime % 100 + day * 1440).toLong()
                cs += arr
                // This swaps the upper and lower 16 bits of the low 32 bits and drops anything
                // above them. For example, 0x00012345 becomes 0x23450001.
                cs = (cs and 0xFFFF0000L shr 16) + ((cs and 0xFFFFL) shl 16) // barell shifter
                val departureTime = section.departureStop.departureTime
                val dep = (departureTime / 100 * 60
                        + departureTime % 100 + day * 1440).toLong()
                cs += dep
                // This swaps the two bytes inside each 16-bit half. For example, 0x11223344
                // becomes 0x22114433.
                cs = (cs and 0xFF000000L shr 8) + ((cs and 0x00FF0000L) shl 8) + // barell shifter
                        ((cs and 0x0000FF00L) shr 8) + ((cs and 0x000000FFL) shl 8)
                // The station numbers are added unmasked, so cs can briefly go past 32 bits. The
                // next shuffle or the final mask trims it again.
                cs = cs + section.arrivalStop.location.stationNumber + section.departureStop.location.stationNumber
                if (checkSumType != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                    // Zugnamen mit einbeziehen
                    var m = 1
                    // Each non-space character is weighted by its 1-based position among the
                    // non-space characters. For example, "IC 5" adds 73*1 + 67*2 + 53*3 = 366.
                    for (c in section.name.toCharArray()) {
                        if (c != ' ') {
                            cs += (c.toInt() * m++).toLong()
                        }
                    }
                }
            }
        }
        // toHexString writes no leading zeros, so the next line pads to eight digits. For example,
        // "1a2b" becomes "00001a2b", and then "00001A2B_3" after upper-casing and the suffix.
        var checksum = Integer.toHexString((cs and 0xFFFFFFFFL).toInt())
        checksum = "00000000".substring(0, 8 - checksum.length) + checksum
        // Locale.ROOT keeps the upper-casing of the hex letters independent of the device
        // language.
        checksum = checksum.toUpperCase(Locale.ROOT) + "_3"
        return checksum
    }

    @JvmStatic
    fun Int.minutesDifference(other: Int): Int {
        // A negative time stands for "not set". Int.MIN_VALUE is returned as a marker in that
        // case, so callers have to test for it before doing arithmetic with the difference.
        if (this < 0 || other < 0)
            return Integer.MIN_VALUE
        return talnolorTimeToMinutes() - other.talnolorTimeToMinutes()
    }

    @JvmStatic
    fun Int.talnolorTimeToMinutes(): Int {
        // The value is read as ddhhmm. For example, 10130 is day 1 at 01:30 and gives (24*1 +
        // 1)*60 + 30 = 1530 minutes. The hhmm form 2530 gives the same 1530, so both encodings of
        // a next-day time agree.
        val hour = this / 100
        val minute = this % 100
        val day = hour / 100
        return (24 * day + hour % 100) * 60 + minute
    }

    @JvmStatic
    fun createLocationScreen(
        context: Context, tabConfig: LocationScreen.TabConfig?,
        config: WellaLinConfig, standalone: Boolean
    ): LocationScreen {
        // The view model, its StationTableSources and the tab fragments are all wired by hand
        // before the screen is attached. Each context check throws if a fragment has already been
        // added, because these fields are only valid before attachment.
        val screen = LocationScreen()
        val location = config.startLocation
        val locationInfoFeeder = LocationInfoViewModel(context, location)
        val viewModel2 = StationTableSources(context, null, config, locationInfoFeeder)
        if (screen.context != null) throw IllegalStateException("screen is already added")
        screen.stationTableViewModel = viewModel2
        var tabConfig = tabConfig
        // Because && binds tighter than ||, this reads (type not 1 and not 99 and no multi station
        // table) or station table call prevented. For example, with the call prevented even a
        // type-1 station gets only the INFO tab, and the caller's tabConfig is ignored.
        if (location.type != 1 && location.type != 99 && !MainConfig.instance.isMultiStationTableEnabled
            || MainConfig.instance.isStationTableCallPrevented
        ) {
            tabConfig = LocationScreen.TabConfig(
                arrayOf(StationTableMode.INFO),
                StationTableMode.INFO
            )
        }
        // Without a tabConfig the tab list is passed as null. The first tab is INFO when
        // SHOW_INFO_TAB_FIRST is set; otherwise it is DEPARTURE or ARRIVAL, following
        // config.departFlag.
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

        // A capacity of 3 fits the three modes handled below.
        val tabs = ArrayList<ScreenTab>(3)
        // The tabs appear in the order of the config's array. tabIndexByType records each mode's
        // position, so the initial tab can be looked up by mode afterwards.
        for (mode in tabConfig.tabs!!) {
            when (mode) {
                StationTableMode.ARRIVAL -> {
                    val stationTableFragment: StationTableFragment = ShortcutFragment()
                    stationTableFragment.viewModel = screen.stationTableViewModel.getSearchEngine(false)
                    stationTableFragment.setSelectedTab(screen)
                    // The arrival tab uses the feeder title only when the feeder and fetcher
                    // option is on and the unfiltered options carry an arrival time. Otherwise it
                    // gets the plain arrival title.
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
                    screen.tabIndexByType.put(StationTableMode.ARRIVAL, tabs.size)
                    tabs.add(tab)
                }
                StationTableMode.DEPARTURE -> {
                    val stationTableFragment: StationTableFragment = ShortcutFragment()
                    stationTableFragment.viewModel = screen.stationTableViewModel.getSearchEngine(true)
                    stationTableFragment.setSelectedTab(screen)
                    // The departure tab reads filteredOptions, not unfilteredOptions, and switches
                    // to the fetcher title only when feeder/fetcher is on and a departure time is
                    // set.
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
                    // For INFO the index is recorded before the tab is added. tabs.size is still
                    // this tab's position, because the add follows.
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
        // The !! throws when the initial mode is not among the tabs. For example, tabs [INFO] with
        // initial DEPARTURE fails here, while the forced info-only config above is always
        // consistent.
        screen.selectedTabIndex = screen.tabIndexByType.get(tabConfig.initialTab)!!
        // The handler's mode is set to the same initial tab, so the view model and the selected
        // tab start out in agreement.
        screen.stationTableViewModel.stationTableHandler.mode.value = tabConfig.initialTab
        screen.standalone = standalone
        return screen
    }

    @JvmStatic
    fun findConnectionIndex(connections: ConnectionList?, date: CalendarDate): Int {
        // With no list at all, the first index, 0, is returned.
        if (connections == null) {
            return 0
        }
        val searchDays = date.days
        val searchTime = date.time
        for (i in 0 until connections.count) {
            val currentConnection = connections.getConnection(i)
            // The connections are expected in time order. The scan returns the first connection
            // that is on a later day than date, or on the same day and arriving at or after the
            // search time.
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
                    currentConnection.arrivalStop.arrivalRealTime,
                    currentConnection.arrivalStop.arrivalTime
                ) >= searchTime
            ) {
                // The later of real-time and planned arrival is used, so a delayed connection
                // still counts when its real arrival reaches the search time.
                return i
            }
        }
        // When every connection is earlier, the result is 0, the same as a match on the first
        // element, not the end of the list.
        return 0
    }

    @JvmStatic
    fun createTimetableProvider(
        context: Context,
        timeTableRequestParams: ConnectionRequestParams?
    ): BaseSearchService? {

        // Each service is created only when searchMethod does not exclude it, so one of the two
        // can still be null when the switch below picks it.
        var localService: LocalConnectionSearchService? = null
        var onlineService: ConnectionSearchService? = null
        // searchMethod 1 (online) skips the local service and 2 (offline) the online one, as for the
        // station table below.
        if (MainConfig.instance.searchMethod != 1) {
            localService = LocalConnectionSearchService(context, timeTableRequestParams)
        }
        if (MainConfig.instance.searchMethod != 2) {
            MainConfig.instance.isOfflineDataUnused
            onlineService = ConnectionSearchService(context, timeTableRequestParams)
        }

        // The index picks online, local or the combined service. Any other index yields null, so
        // callers must handle having no provider.
        return when (EnumMappings.zeroBasedIndex(MainConfig.instance.searchMethod)) {
            0 -> onlineService
            1 -> localService
            // CombinedSearchService gets the local service first and the online one second.
            2 -> CombinedSearchService(localService, onlineService)
            else -> null
        }
    }

    /**
     * Counts per weekday the selectable days of the bitfield from today on.
     */
    @JvmStatic
    fun countSelectableWeekdays(abo: CountingAbo): IntArray {
        // selectableWeekdaysBitfield has one '0' or '1' character per day, counted from
        // timetableBegin. The result has seven counters, indexed by (day number mod 7), not by a
        // calendar weekday constant.
        val selectableWeekdaysBitfield = abo.selectableWeekdaysBitfield
        val begin = abo.timetableBegin
        val beginDays = begin?.days
        val selectableWeekdays = intArrayOf(0, 0, 0, 0, 0, 0, 0)
        // If either the bitfield or the begin day is missing, all seven counters stay 0.
        if (selectableWeekdaysBitfield == null || beginDays == null) return selectableWeekdays
        val now = CalendarDate().days
        // The walk goes over the bitfield in blocks of seven characters. Position i+j is the day
        // i+j after the timetable begin, and the inner break stops a shorter last block.
        for (i in 0 until selectableWeekdaysBitfield.length step 7) {
            for (j in 0..6) {
                if (i + j >= selectableWeekdaysBitfield.length) {
                    break
                }
                // The slot is (beginDays mod 7 + j) mod 7. For example, beginDays 10 (10 mod 7 =
                // 3) puts j=5 into slot 1, so every seventh position lands in the same slot.
                var dayIndex = (beginDays % 7 + j)
                if (dayIndex >= 7) {
                    dayIndex = (dayIndex - 7)
                }
                // Past days are not counted: a position counts only if it is at least now -
                // beginDays. For example, with beginDays 100 and today 103, positions 0 to 2 are
                // skipped even when they hold '1'.
                if (selectableWeekdaysBitfield[i + j] == '1' && i + j >= now - beginDays)
                    selectableWeekdays[dayIndex]++
            }
        }
        return selectableWeekdays
    }

    @JvmStatic
    fun ScreenFragment.talnolorViewModelProvider(): ViewModelProvider {
        // This uses the activity's default factory with a store kept under this fragment's
        // identity key, so the view models live in the activity-held scope and not in the
        // fragment's own store.
        val defaultViewModelProviderFactory = requireActivity().defaultViewModelProviderFactory
        val store = talnolorViewModelStore(this, requireActivity())
        return ViewModelProvider(store, defaultViewModelProviderFactory)
    }

    @JvmStatic
    fun createStationTableProvider(
        context: Context,
        stationTableRequestParams: WellaLinConfig
    ): SearchService? {

        // Unlike the timetable provider, the local station service also needs HCI to be enabled.
        // With HCI off, the offline index returns null.
        var localService: LocalStationService? = null
        var onlineService: WellaLinService? = null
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
            // ModeSwitchService gets the online service first and the local one second, the
            // reverse of the argument order CombinedSearchService gets in createTimetableProvider.
            2 -> ModeSwitchService(onlineService, localService)
            else -> null
        }
    }

    /**
     * Reads the stored server side client info. An "OK" [ClientInfo] is returned if no usable
     * value for the current app version and language is stored.
     */
    @JvmStatic
    fun getServerSideClientInfo(applicationContext: Context): ClientInfo {
        // OK with no message or URL is the answer whenever nothing usable is stored.
        var info = ClientInfo(ClientInfo.VersionState.OK, null, null)
        // The cast throws ClassCastException if the shared storage is not a ReminderMap, because
        // its preferences are read directly.
        val clientInfoStorage = PushManager.getSharedStorage("serversideclientinfo") as ReminderMap
        val versionCode = AppUtils.getVersionCode()
        val language = applicationContext.getString(de.talnolor.common.R.string.haf_config_language_key2)
        var preferenceValue: String?

        preferenceValue = clientInfoStorage.preferences.getString("serversideclientinfokey", null)
        if (preferenceValue != null) {
            var config: ClientConfig? = null

            try {
                // Primitives.wrap leaves a non-primitive class unchanged, so the cast only checks
                // that Gson produced a ClientConfig.
                val jsonElement: Any? = Gson().fromJson(preferenceValue, ClientConfig::class.java as Type)
                config = Primitives.wrap(ClientConfig::class.java).cast(jsonElement)
            } catch (ignore: Exception) {
                // an unreadable stored value is treated as missing
            }

            // A stored config is only trusted for the app version and language it was written
            // with. For example, after an update the version codes differ, the entry is removed,
            // and OK is returned. updateServerClientInfo writes the entry under the same storage
            // name and key.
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
    @JvmStatic
    fun getConfigString(json: JsonObject, key: String): String? {
        // Gson's get returns null for an absent key and JsonNull for an explicit null; both are
        // mapped to null here.
        val element = json.get(key)
        return if (element == null || element.isJsonNull) null else element.asString
    }

    /**
     * The flag held under key; false when the key is absent or holds JSON null.
     */
    @JvmStatic
    fun isConfigEnabled(json: JsonObject, key: String): Boolean {
        val element = json.get(key)
        // The && chain reaches asBoolean only for present, non-null values. A string primitive is
        // parsed, so "true" reads as true and any other text as false.
        return element != null && !element.isJsonNull && element.asBoolean
    }

    @JvmStatic
    fun talnolorViewModelScopeKey(fragment: Fragment): String {
        // The key is the fragment's identity hash in hex, so it belongs to this object instance: a
        // recreated fragment object gets a different key and, with it, a fresh scope.
        return Integer.toHexString(System.identityHashCode(fragment))
    }

    @JvmStatic
    fun toClientInfoResult(hciResult: HCIResult?): ClientInfo {
        // Any missing level (result, client info or code) gives OK with no message or URL.
        if (hciResult != null) {
            val cInfo = hciResult.getCInfo()
            if (cInfo != null) {
                var versionState: ClientInfo.VersionState
                val code = cInfo.getCode()
                versionState = if (code != null) {
                    // Ordinals 0, 1 and 2 map to OK, DENIED and ANNOTATED. Any other ordinal also
                    // gives OK, so an unknown code never blocks the client.
                    when (code.ordinal) {
                        0 ->
                            ClientInfo.VersionState.OK
                        1 ->
                            ClientInfo.VersionState.DENIED
                        2 ->
                            ClientInfo.VersionState.ANNOTATED
                        else ->
                            ClientInfo.VersionState.OK
                    }
                } else {
                    ClientInfo.VersionState.OK
                }
                return ClientInfo(versionState, cInfo.getMsg(), cInfo.getUrl())
            }
        }
        return ClientInfo(ClientInfo.VersionState.OK, null, null)
    }

    @JvmStatic
    fun talnolorViewModelStore(fragment: Fragment, activity: ComponentActivity): ViewModelStore {
        // The fragment is both the owner registered in the scope and the source of its key, so
        // each fragment instance gets its own store held by the activity.
        return activity.scopedStore(fragment, talnolorViewModelScopeKey(fragment))
    }

    @JvmStatic
    fun buildPushDescription(context: Context, isNewsChannelAbo: Boolean, messagesNewCount: Int,
                             messagesCount: Int, line: String?, origin: String?, destination: String?): String {
        // New messages take precedence. For example, 2 new of 5 adds only the "new messages" text,
        // 0 new of 5 adds the plain "messages available" text, and 0 of 0 leaves the postfix
        // empty.
        var messagesPostfix = ""
        if (messagesNewCount > 0) {
            messagesPostfix = StringBuilder(messagesPostfix)
                    .append(context.getString(R.string.haf_descr_push_new_messages_available))
                    .toString()
        } else if (messagesCount > 0) {
            messagesPostfix = StringBuilder(messagesPostfix)
                    .append(context.getString(R.string.haf_descr_push_messages_available)).toString()
        }

        // The news-channel text takes no line argument, only origin, destination and the postfix.
        return if (!isNewsChannelAbo) {
            context.getString(R.string.haf_descr_push_connection_alert, line, origin, destination,
                    messagesPostfix)
        } else {
            context.getString(R.string.haf_descr_push_news_channel, origin, destination,
                    messagesPostfix)
        }
    }

    @JvmStatic
    fun hasAnyAbo(source: EventSource): Boolean {
        // The four abo tables are probed in order, and the method returns at the first one that
        // has a row, so the later tables are then not queried. Each probe releases its cursor and
        // statement in finally, also on the early return.
        val impl = source as PushAboDaoImpl
        // EXISTS yields exactly one row holding 0 or 1. A cursor without a first row is still
        // treated as false.
        val _statement =
                RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo LIMIT 1)", 0)
        impl.database.assertNotSuspendingTransaction()
        val _cursor = query(impl.database, _statement, false, null)
        try {
            val _result: Boolean
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp != 0
            } else {
                _result = false
            }
            if (_result) {
                return true
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
        // Reached only when connection_abo is empty.
        val _statement_1 =
                RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM interval_abo LIMIT 1)", 0)
        impl.database.assertNotSuspendingTransaction()
        val _cursor_1 = query(impl.database, _statement_1, false, null)
        try {
            val _result_1: Boolean
            if (_cursor_1.moveToFirst()) {
                val _tmp_1: Int
                _tmp_1 = _cursor_1.getInt(0)
                _result_1 = _tmp_1 != 0
            } else {
                _result_1 = false
            }
            if (_result_1) {
                return true
            }
        } finally {
            _cursor_1.close()
            _statement_1.release()
        }
        val _statement_2 =
                RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM journey_abo LIMIT 1)", 0)
        impl.database.assertNotSuspendingTransaction()
        val _cursor_2 = query(impl.database, _statement_2, false, null)
        try {
            val _result_2: Boolean
            if (_cursor_2.moveToFirst()) {
                val _tmp_2: Int
                _tmp_2 = _cursor_2.getInt(0)
                _result_2 = _tmp_2 != 0
            } else {
                _result_2 = false
            }
            if (_result_2) {
                return true
            }
        } finally {
            _cursor_2.close()
            _statement_2.release()
        }
        val _statement_3 = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM region_abo LIMIT 1)",
                0)
        impl.database.assertNotSuspendingTransaction()
        val _cursor_3 = query(impl.database, _statement_3, false, null)
        try {
            val _result_3: Boolean
            if (_cursor_3.moveToFirst()) {
                val _tmp_3: Int
                _tmp_3 = _cursor_3.getInt(0)
                _result_3 = _tmp_3 != 0
            } else {
                _result_3 = false
            }
            // The region table is the last one probed, so its answer is the overall result.
            return _result_3
        } finally {
            _cursor_3.close()
            _statement_3.release()
        }
    }

    /**
     * Both sides are day indexes. For example, a section that is on the day after referenceTime
     * gives 1, whatever the clock times are.
     */
    @JvmStatic
    fun getDelayMinutes(connection: Connection, sectionIndex: Int, referenceTime: CalendarDate): Int {
        // The result is the difference of the two day indexes.
        return ConnectionTimes.getSectionTime(connection, connection.getSection(sectionIndex),
                true).dayIndex - referenceTime.dayIndex
    }

    @JvmStatic
    fun isSameDayInJourney(refTime: CalendarDate?, journey: ConnectionList?): Boolean {
        // Missing inputs count as "same day", so callers never hide anything for lack of data.
        if (refTime == null || journey == null) {
            return true
        }
        val refTimeDay = refTime.dayIndex
        // With useCalendar, each connection's calendar day is compared. Otherwise, or when a
        // calendar is null, the day of its effective departure from getDepartureTime is compared.
        val useCalendar = journey.requestParams.useCalendar
        // search in connections
        for (i in 0 until journey.count) {
            val stop = journey.getConnection(i)
            if (stop != null) {
                val calendarDate = stop.calendar
                if (useCalendar && calendarDate != null) {
                    if (calendarDate.dayIndex == refTimeDay) {
                        return true
                    }
                } else {
                    val departureTime = getDepartureTime(stop).dayIndex
                    if (departureTime == refTimeDay) {
                        return true
                    }
                }
            }
        }
        // search in start & end connection
        var isSame = true
        // If no connection in the loop matched, the last and first connections are checked once
        // more under the same choice of day source.
        val lastJourney = journey.last
        val firstJourney = journey.first
        if (useCalendar) {
            isSame = ((lastJourney != null && lastJourney.calendar.dayIndex == refTimeDay)
                    || (firstJourney != null && firstJourney.calendar.dayIndex == refTimeDay))
        } else {
            // Without the calendar, the answer is false only when neither the last nor the first
            // connection both exists and departs on refTime's day. Two null ends therefore give
            // false.
            if (((lastJourney == null) || (getDepartureTime(lastJourney).dayIndex != refTimeDay))
                    && ((firstJourney == null) || (getDepartureTime(firstJourney).dayIndex != refTimeDay))) {
                isSame = false
            }
        }
        return isSame
    }

    @JvmStatic
    fun Connection.indexOfRealtimeStatus(): Int {
        // Only the first sectionCount sections are searched; -1 means none of them is a Leg2.
        for (i in 0 until sectionCount) {
            if (getSection(i) is Leg2) {
                return i
            }
        }
        return -1
    }

    /**
     * Three placeholder forms are accepted: $(name), %(name) and {name}. For example,
     * "img_{scale}.png" contains "scale". replacePlaceholders replaces the same three forms.
     */
    @JvmStatic
    fun containsPlaceholder(url: String, placeholder: String) =
        (url.contains("$(" + placeholder + ")")
                || url.contains("%(" + placeholder + ")")
                || url.contains("{" + placeholder + "}"))

    /**
     * This returns the item of the first entry, and null for a null or empty list.
     */
    @JvmStatic
    fun firstStringItem(items: IndexedList<String>?): String? =
            if (items != null && items.size() > 0) items[0].item else null

    /**
     * A density of 2.0 or more counts as high density. scaleUrl then receives true and writes "2".
     */
    @JvmStatic
    fun isHighDensityScreen(context: Context): Boolean {
        return context.resources.displayMetrics.density >= 2
    }

    @JvmStatic
    fun parseTalnolorDate(date: String?): CalendarDate {
        // The calendar starts at millisecond 0, so any field the date does not set keeps the value
        // it has at that instant, and invalid input returns that instant.
        val hci_cal = CalendarDate()
        hci_cal.timeInMillis = 0
        try {
            if (date != null) {
                val i = Integer.parseInt(date)
                // Values of 10000 or more are read as yyyymmdd or yymmdd: d = i % 100, m = i %
                // 10000 / 100, y = i / 10000. A year part below 100 gets 2000 added. Smaller
                // values leave the calendar at millisecond 0.
                if (i >= 10000) {
                    val d = i % 100
                    val m = i % 10000 / 100
                    var y = i / 10000
                    if (y < 100) {
                        y += 2000
                    }
                    hci_cal[Calendar.DAY_OF_MONTH] = d
                    // Calendar months are 0-based, hence m - 1.
                    hci_cal[Calendar.MONTH] = m - 1
                    hci_cal[Calendar.YEAR] = y
                }
            }
        } catch (e: Exception) {
            // A non-numeric date is logged at info level, and the calendar at millisecond 0 is
            // returned as it stands.
            Log.i("HciUtils", e.javaClass.toString() + " on converting date '" + date + "'", e)
        }
        return hci_cal
    }

    @JvmStatic
    fun hasScalePlaceholder(url: String) =
            containsPlaceholder(url, "scale")

    @JvmStatic
    fun parseTalnolorDateTime(date: String?, time: String?): CalendarDate {
        var hci_cal: CalendarDate
        try {
            // The time is ddhhmmss, with the day offset in front. For example, 1023045 gives
            // t/1000000 = 1 day and hour 02, so hh = 26, mm = 30 and ss = 45. A null time throws
            // at the !! and ends in the catch.
            val t = Integer.parseInt(time!!)
            val hh = 24 * (t / 1000000) + t / 10000 % 100
            val mm = t / 100 % 100
            val ss = t % 100
            hci_cal = parseTalnolorDate(date)
            // hh can exceed 23 for times on following days, so the day offset reaches the calendar
            // through the hour field.
            hci_cal[Calendar.HOUR_OF_DAY] = hh
            hci_cal[Calendar.MINUTE] = mm
            hci_cal[Calendar.SECOND] = ss
        } catch (e: Exception) {
            Log.i("HciUtils", e.javaClass.toString() + " on converting date '" + date + "', time '" +
                    time + "'", e)
            // Any failure in the date or the time, including a null time, yields a calendar at
            // millisecond 0, not the date part alone.
            hci_cal = CalendarDate()
            hci_cal.timeInMillis = 0
        }

        return hci_cal
    }

    /**
     * @return the index of the first connection with same title as connection
     */
    @JvmStatic
    fun indexOfByName(connections: List<Connection>, connection: Connection): Int {
        val title = connection.title
        var matchingTitle = -1
        var i = 0
        // The loop stops at the first matching title. Without a match, or with an empty list, the
        // result stays -1.
        while (matchingTitle == -1 && i < connections.size) {
            if (title.equals(connections[i].title)) {
                matchingTitle = i
            }
            i++
        }
        return matchingTitle
    }

    @JvmStatic
    fun parseTalnolorTime(time: String?): Int {
        // Null or empty input gives -1, the same "not set" marker that the stop times use.
        if (time == null || time.length == 0) {
            return -1
        }
        try {
            // For example, 1023045 becomes 2400*1 + 2*100 + 30 = 2630, that is 26:30. The seconds
            // are dropped, and talnolorTimeToMinutes reads 2630 as 1590 minutes.
            val t = Integer.parseInt(time)
            // Days are folded into the hours: result is hours * 100 + minutes
            return 2400 * (t / 1000000) + (t % 1000000 / 10000) * 100 + t % 10000 / 100
        } catch (e: Exception) {
            Log.i("HciUtils", e.javaClass.toString() + " on converting time '" + time + "'",
                    e)
            return -1
        }
    }

    @JvmStatic
    fun isViewAbandoned(owner: LifecycleOwner, livingTopLevelViews: Collection<ScreenFragment>): Boolean {
        // The walk goes up from owner through parent fragments, then parent screens.
        var o: LifecycleOwner? = owner
        while (true) {
            // The walk stops with false at the first owner that is not a ScreenFragment or that is
            // one of the living top-level views. It returns true only when it reaches a
            // ScreenFragment with neither kind of parent.
            if (o !is ScreenFragment || livingTopLevelViews.contains(o)) {
                break
            }
            if (o.parentFragment != null) {
                o = o.parentFragment
            } else if (o.parentScreen != null) {
                o = o.parentScreen
            } else {
                // this is a free floating view that is not alive anymore
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun GeoPoint.toHciCoord(): HCICoord {
        // x takes the longitude and y the latitude, both in the E6 integer form GeoPoint holds.
        // toGeoPoint reverses this by passing y first.
        val coord = HCICoord()
        coord.x = this.longitudeE6
        coord.y = this.latitudeE6
        return coord
    }

    @JvmStatic
    fun RealtimeMode?.toHciRtMode() =
            when (this?.ordinal) {
                1 -> HCIRTMode.OFF
                2 -> HCIRTMode.HYBRID
                else -> HCIRTMode.SERVER_DEFAULT
            }

    /** Format String needed, "yyyyMMdd" */
    @JvmStatic
    fun CalendarDate.toHciDateFormat() = formatDate().replace("-", "")

    /** @return true in case the current time is not before the start of the connection */
    @JvmStatic
    fun isInPast(connection: Connection): Boolean {
        // The start is built from the calendar day and the planned departure time, not the
        // real-time one. A delayed departure therefore counts as past once its planned time is
        // reached.
        val journeyStart = CalendarDate(connection.calendar.dayIndex, connection.departureStop.departureTime)
        return CalendarDate().timeMillis >= journeyStart.timeMillis
    }

    @JvmStatic
    fun GeoRect.toHciGeoRect(): HCIGeoRect {
        // The lower-left and upper-right corners are converted through toHciCoord, so both keep
        // the x=longitude, y=latitude order.
        val geoRect = HCIGeoRect()
        val llCoord = getLowerLeft().toHciCoord()
        geoRect.llCrd = llCoord
        val urCoord = getUpperRight().toHciCoord()
        geoRect.urCrd = urCoord
        return geoRect
    }

    @JvmStatic
    fun isFeatureEnabled(trip: Trip): Boolean {
        // This is true only with multi station tables enabled and a timeline start location whose
        // type is not 1.
        return MainConfig.instance.isMultiStationTableEnabled
                && 1 != trip.timeline.startLocation.type
    }

    @JvmStatic
    fun Location?.toHciLocation(): HCILocation? {

        // A null location gives a null HCILocation. buildLocationRequest puts that null into the
        // location list unchanged.
        return if (this == null) {
            null
        } else {
            val hciLocation = HCILocation()

            // A location known to the server by remoteId is sent by id and key only, with no name,
            // type, coordinates or station number.
            if (this.remoteId != null) {
                hciLocation.lid = this.remoteId
                hciLocation.eteId = this.createKey()
            } else if (this.country != null) {
                hciLocation.name = "*"
                hciLocation.type = HCILocationType.S
            } else {
                hciLocation.name = this.getOriginalName() // the getter, as the field is null until an alias is set
                // Types 1, 2, 3, 4, 8 and 9 map to S, A, P, C, HL and MCP. Any other type is sent
                // as ALL.
                when (this.type) {
                    1 -> hciLocation.type = HCILocationType.S
                    2 -> hciLocation.type = HCILocationType.A
                    3 -> hciLocation.type = HCILocationType.P
                    4 -> hciLocation.type = HCILocationType.C
                    8 -> hciLocation.type = HCILocationType.HL
                    9 -> hciLocation.type = HCILocationType.MCP
                    else -> hciLocation.type = HCILocationType.ALL
                }

                // Coordinates are sent unless both are 0, so a location at (0, 0) goes out without
                // coordinates.
                if (this.x != 0 || this.y != 0) {
                    val crd = HCICoord()
                    crd.x = this.x
                    crd.y = this.y
                    hciLocation.crd = crd
                }

                // A station number of 0 is taken as none. Otherwise the number is sent as the
                // external id string.
                if (this.stationNumber != 0) {
                    hciLocation.extId = this.stationNumber.toString()
                }
            }
            return hciLocation
        }
    }

    /**
     * This collects two kinds of messages for one section (or, with -1, for the whole connection)
     * from a ConnectionBuffer: the announcements in the per-section hashtables and the message
     * elements chained through the buffer itself.
     */
    @JvmStatic
    fun readMessages(mResources: ConnectionBuffer, mConnectionOffset: Int, mSectionSize: Int): List<Message> {
        val messages: MutableList<Message> = ArrayList(16)

        //Normal misc messages
        var mnumSections = mSectionSize + 1
        // For a given section, the loop runs once, over that section only. With -1, it runs over
        // sections 0 up to the count stored in the buffer for this connection.
        var section = mSectionSize
        // -1 reads the messages of all sections
        if (mSectionSize == -1) {
            mnumSections = mResources.readUnsignedShort(mConnectionOffset * 12 + 74 + 6)
            section = 0
        }
        while (section < mnumSections) {
            val map = mResources.getHashtable(mConnectionOffset, section)
            var nmsg = 0
            // Announcements are numbered from 0 and read until the first missing AnnounceType key,
            // so a gap in the numbering ends the scan for that section.
            while (map != null && map.containsKey("AnnounceType.$nmsg")) {
                val msg = map["Announcement.$nmsg"]
                val type = map["AnnounceType.$nmsg"]
                // The xor selects the kind: for a single section only QualityText announcements
                // are kept, and for -1 only the announcements that are not QualityText.
                if (("QualityText" == type) xor (mSectionSize == -1)) {
                    messages.add(GenericMessage().apply {
                        title = "AnnounceType.$nmsg"
                        body = msg
                        this.type = type
                    })
                }
                nmsg++
            }
            section++
        }

        // The second source is a chain of message elements. A header size of 0 means the buffer
        // holds no chain.
        var msgelemidx = mResources.headerSize()
        if (msgelemidx != 0) {
            msgelemidx += 2
            // The offset of this connection's first element is read from a per-connection slot of
            // two bytes each, which follows the header.
            msgelemidx = mResources.readUnsignedShort(msgelemidx + mConnectionOffset * 2)
        }
        // Each element stores the offset of its successor at +16, and an offset of 0 ends the
        // chain.
        while (msgelemidx != 0) {
            var section_id = mResources.readUnsignedShort(msgelemidx + 2)
            // A section field of 0xFFFF becomes -1, so such elements match exactly the
            // whole-connection request.
            if (section_id == 0xFFFF) {
                section_id = -1
            }
            // Only elements for exactly the requested section are turned into messages. The others
            // are only walked past.
            if (section_id == mSectionSize) {
                // The title, body, reference name and type fields hold offsets of strings, which
                // readString resolves.
                val title = mResources.readString(mResources.readUnsignedShort(msgelemidx + 10))
                val body = mResources.readString(mResources.readUnsignedShort(msgelemidx + 12))
                val refName = mResources.readString(mResources.readUnsignedShort(msgelemidx + 14))
                val messageType = mResources.readString(mResources.readUnsignedShort(msgelemidx + 0))
                val msgProperties = mResources.getMap(msgelemidx)
                val priorityText = msgProperties["Priority"] as String?
                var priority = 0
                // A missing or non-numeric Priority leaves the priority at 0. parseInt(null)
                // throws NumberFormatException, which the catch absorbs.
                try {
                    priority = Integer.parseInt(priorityText)
                } catch (e: Exception) {
                    // priority stays 0
                }
                // Bit 0 of the flags word at +4 marks the message as highlighted.
                val highlight = (mResources.readUnsignedShort(msgelemidx + 4) and 1) > 0
                val message = GenericMessage()
                message.title = title
                message.body = body
                message.refName = refName
                message.type = messageType
                message.priority = priority
                message.isHighlighted = highlight
                messages.add(message)
            }
            msgelemidx = mResources.readUnsignedShort(msgelemidx + 16)
        }
        return messages
    }

    /**
     * Reads a stored response object from file.
     *
     * @param context   current Context
     * @param jclass   Type-parameter of the marshalling type
     * @param name      Name of the file
     * @return A response object that was read from the given file or null if it is not stored
     * or cannot be read.
     */
    @JvmStatic
    fun <T> readFromFile(context: Context, jclass: Class<T>, name: String): T? {
        // This is the counterpart of saveToFile. A missing file raises FileNotFoundException,
        // which is an IOException, so it also ends in null, as does a file holding the JSON
        // literal null.
        try {
            InputStreamReader(context.openFileInput(name)).use { reader ->
                return Gson().fromJson(reader, jclass)
            }
        } catch (e: IOException) {
            return null
        } catch (e: JsonIOException) {
            return null
        } catch (e: JsonSyntaxException) {
            return null
        }
    }

    /**
     * The format is HHmmss, with the seconds forced to 00 by default. For example, 14:05:37 gives
     * "140537", or "140500" when omitSeconds is true. Locale.US keeps the digits ASCII.
     */
    @JvmStatic
    fun formatHciTime(time: CalendarDate, omitSeconds: Boolean = true): String = String.format(Locale.US, "%02d%02d%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), if (omitSeconds) 0 else time.get(Calendar.SECOND))

    @JvmStatic
    fun formatTimeOffset(time: CalendarDate, basetime: CalendarDate, omitSeconds: Boolean): String {
        // For a time on a later day than basetime, the day difference is prepended as two digits.
        // For example, one day later at 01:30 gives "01013000". The same or an earlier day gets no
        // prefix.
        var s = formatHciTime(time, omitSeconds)
        if (time.dayIndex - basetime.dayIndex > 0) {
            s = String.format(Locale.US, "%02d%s", time.dayIndex - basetime.dayIndex, s)
        }
        return s
    }

    @JvmStatic
    fun toGeoPoint(coord: HCICoord): GeoPoint {
        // y is passed before x, the reverse of the HCICoord field order, matching toHciCoord.
        return GeoPoint(coord.y, coord.x)
    }

    @JvmStatic
    fun toGeoRect(bb: HCIGeoRect): GeoRect {
        return GeoRect(toGeoPoint(bb.llCrd), toGeoPoint(bb.urCrd))
    }

    @JvmStatic
    fun createHimMessage(himMessage: HCIHimMessage, common: HCICommon, highlighted: Boolean, refName: String?): Message {
        // Highlighting and the reference name are set before HimMessageFiller fills in the rest
        // from the server message and common data.
        val builder = GenericMessage.Builder()
        builder.setHighlighted(highlighted)
        builder.setReferenceName(refName)
        HimMessageFiller.fillHimMessage(builder, himMessage, common)
        return builder.build()
    }

    @JvmStatic
    fun buildLocationRequest(
            loc: Location?, hciHandler: HciHandler,
            serviceMethod: Int, zoom: Int?
    ): HCIRequest? {
        // Index 0 asks for location details and 1 for the location graph. Any other index returns
        // null, which notifyLocationWithOptions turns into false without sending anything.
        when (EnumMappings.zeroBasedIndex(serviceMethod)) {
            0 -> {
                val reqLoc = HCIServiceRequest_LocDetails()
                val locList = LinkedList<HCILocation?>()

                // Here a null loc goes into the list as a null entry, whereas the graph branch
                // below throws for it.
                locList.add(loc.toHciLocation())

                reqLoc.setLocL(locList)

                if (zoom != null) {
                    reqLoc.zoom = zoom
                }
                // Tariffs are requested unless LOCATIONINFO_TARIFF_LIST_MODE is exactly "OFF"; a
                // missing setting also asks for them.
                reqLoc.setGetTariff(!"OFF".equals(SettingsHolder.instance.store.getString("LOCATIONINFO_TARIFF_LIST_MODE", null)))
                return hciHandler.createRequest(reqLoc, HCIServiceMethod.LOC_DETAILS)
            }
            1 -> {
                if (loc == null) {
                    throw IllegalArgumentException("parameter may not be null")
                }
                val reqLoc = HCIServiceRequest_LocGraph()
                val locList = LinkedList<HCILocation?>()
                locList.add(loc.toHciLocation())

                reqLoc.setLocL(locList)
                // The graph request also asks for equivalent locations and pass lists, and carries
                // one product filter in BIT mode with a fixed value.
                reqLoc.setFindAequivalent(true)
                reqLoc.setGetPasslist(true)
                val fltrl = LinkedList<HCIJourneyFilter>()
                val filter = HCIJourneyFilter()
                filter.type = HCIJourneyFilterType.PROD
                filter.mode = HCIJourneyFilterMode.BIT
                filter.value = "000011111111"
                fltrl.add(filter)
                reqLoc.setJnyFltrL(fltrl)

                return hciHandler.createRequest(reqLoc, HCIServiceMethod.LOC_GRAPH)
            }
        }
        return null
    }

    @JvmStatic
    fun applyLocationResult(context: Context, request: HCIRequest,
                            target: Location?, serviceMethod: Int,
                            session: NetworkSession, callback: RequestCallback?,
                            hciHandler: HciHandler, usehistory: Boolean
    ): Boolean {
        // This must be called with the same service method as buildLocationRequest, because it
        // casts the answer to that method's result type. It returns true for both known methods
        // even when the server answered nothing, and false only for other methods.
        when (EnumMappings.zeroBasedIndex(serviceMethod)) {
            0 -> {
                val locationMapper = hciHandler.locationMapper
                val result = HciCommunicator(context).executeRequest(session, request)
                if (result != null && result.svcResL.size != 0) {
                    val frame = result.svcResL[0]
                    // A service error goes to the callback, but processing continues. The location
                    // is then filled only when the error is OK or null.
                    if (frame.err != HCIServiceError.OK && callback != null) {
                        callback.onResult(result.toResponseError(frame.err))
                    }
                    if (frame.res != null) {
                        val locG = frame.res as HCIServiceResult_LocDetails
                        val locL = locG.locL
                        val common = locG.common
                        // Only an answer with exactly one location is applied. Zero or several
                        // locations leave target unchanged.
                        if (locL != null && locL.size == 1 && (frame.err === HCIServiceError.OK || frame.err == null)) {
                            locationMapper.fillLocation(locL[0], common, target, usehistory)
                        }
                    }
                }
                return true
            }
            1 -> {
                var netGraph: NetworkGraph? = null
                val result = HciCommunicator(context).executeRequest(session, request)
                if (result != null && result.svcResL.size != 0) {
                    val frame = result.svcResL[0]
                    if (frame.res is HCIServiceResult_LocGraph) {
                        netGraph = NetworkGraph(frame.res as HCIServiceResult_LocGraph)
                    }
                }

                // target!! throws for a null target. A failed or non-graph answer sets the graph
                // to null and so clears any graph set before.
                target!!.networkGraph = netGraph
                return true
            }
        }
        return false
    }

    /**
     * Asks the server for the details of [location] (or its network graph, as [serviceMethod]
     * selects), at the map's [zoom] if given, and fills them into it; errors go to [callback]. False
     * when no request could be built for that service method.
     */
    @JvmStatic
    fun notifyLocationWithOptions(context: Context, location: Location?, serviceMethod: Int, session: NetworkSession,
                                  callback: RequestCallback?, zoom: Int?, usehistory: Boolean): Boolean {
        // The same handler has to reach both steps, because applyLocationResult uses its
        // locationMapper to fill the location.
        val hciHandler = RequestFactory.createLocationRequestBuilder(context)
        val request = buildLocationRequest(location, hciHandler, serviceMethod, zoom) ?: return false
        return applyLocationResult(context, request, location, serviceMethod, session, callback, hciHandler, usehistory)
    }

    /**
     * Sends the server info request on the caller's thread and tells [callback] how it went:
     * onStart when the session was cancelled, onResult with the status of a failed request,
     * onFinish when the server answered. Each part [state] asks for is asked for and its answer kept:
     * the push regions' labels (isLoading, ConfigCache.labelsById), the connection groups (hasError,
     * ConfigCache), the event groups (isDirty, event_groups.json), the map configs (isComplete,
     * map_config.json) and the values of the info keys (entries, ConfigCache.strings).
     */
    @JvmStatic
    fun sendRequestAndNotify(context: Context, state: RssSyncState, session: NetworkSession, callback: RequestCallback?) {
        val hciHandler = RequestFactory.createLocationRequestBuilder(context)
        val reqInfo = HCIServiceRequest_ServerInfo()
        // Version info is always requested. The other parts follow the state flags one by one.
        reqInfo.setGetVersionInfo(true)
        reqInfo.setGetRegions(state.isLoading)
        reqInfo.setGetConGroups(state.hasError)
        reqInfo.setGetEventGroups(state.isDirty)
        reqInfo.setGetMapConfigs(state.isComplete)
        reqInfo.setInfoKeyL(state.entries)
        val request = hciHandler.createRequest(reqInfo, HCIServiceMethod.SERVER_INFO)
        try {
            val result = HciCommunicator(context).send(session, request)
            // An empty result list is treated like an error frame.
            val frame = if (result.svcResL.size != 0) result.svcResL[0] else null
            // A frame with a null err counts as success; only a non-null error other than OK
            // fails.
            if (frame == null || frame.err != null && frame.err != HCIServiceError.OK) {
                // toResponseError can return null for an error it does not map, and RESPONSE_EMPTY
                // is reported in its place.
                callback?.onResult(result.toResponseError(frame?.err) ?: RequestStatus(ErrorCode.RESPONSE_EMPTY, null))
                return
            }
            // With as?, a frame of another result type acts like an empty answer: nothing is
            // cached, but onFinish still fires.
            val info = frame.res as? HCIServiceResult_ServerInfo
            // the push regions' labels by their ids (the region alerts name their region by its id)
            info?.regionL?.forEach { ConfigCache.getInstance().labelsById[it.id] = it.lbl }
            info?.infoKeyM?.let { ConfigCache.getInstance().strings.putAll(it) }
            // The default selection groups are set up before the config is published to the cache,
            // so readers never see it without them.
            info?.conGrpCfg?.let { it.setupDefaultSelectionGroups(); ConfigCache.getInstance().connectionGroupConfigurations = it }
            // Event groups are saved to disk and posted only when they were asked for. postValue
            // lets this run off the main thread.
            if (state.isDirty && info != null) {
                val groups = EventGroupConfiguration().apply { groups.addAll(info.eventGroupL) }
                EventGroupConfigSaver(context, groups).run()
                ConfigCache.getInstance().eventGroups.postValue(groups)
            }
            // The map configs are cached first and then saved, so MapConfigSaver writes the same
            // object that the cache holds.
            if (state.isComplete && info != null) {
                ConfigCache.getInstance().mapConfigs = MapConfigs(info.mapCfgL)
                MapConfigSaver(context, ConfigCache.getInstance().mapConfigs).run()
            }
            callback?.onFinish()
        } catch (e: Throwable) {
            // A network failure on a cancelled session is reported through onStart instead of as
            // an error. Every other failure becomes an UNKNOWN local status.
            if (e is NetworkException && (session as ConnectionConfig).isCancelled()) {
                callback?.onStart()
            } else {
                callback?.onResult(StatusFactory.createLocalStatus(e, StatusFactory.toDisplayMessage(e.message), RequestStatus.ErrorCode.UNKNOWN))
            }
        }
    }

    @JvmStatic
    fun postUnitEvent(data: MutableLiveData<SingleEvent<Unit>>) {
        // Unit carries no data, so only the arrival of the event matters to observers.
        postEvent(data, Unit)
    }

    @JvmStatic
    fun <T> postEvent(data: MutableLiveData<SingleEvent<T>>, value: T) {
        // setValue is allowed only on the main thread, hence the hop to the UI thread. Each value
        // is wrapped in a new SingleEvent.
        AppUtils.runOnUiThread { data.setValue(SingleEvent(value)) }
    }

    @JvmStatic
    fun attachNavigationObserver(fragment: Fragment, navigationListener: NavigationListener) {
        // The context is read at call time, so calling this before the fragment is attached passes
        // a null context to the observer.
        val itsContext = fragment.context
        fragment.lifecycle.addObserver(ServiceBindingLifecycleObserver(itsContext, navigationListener, null))
    }

    @JvmStatic
    fun buildGraphNodes(graphNodes: List<HCIGraphNode>, common: HCICommon?): List<ProductList> {
        // Without common data the result is an empty list, because every node is resolved through
        // its tables.
        val productLists: MutableList<ProductList> = ArrayList()

        if (common == null) {
            return productLists
        }

        val graphs = common.graphL
        for (graphNode in graphNodes) {
            // Nodes refer by index into common.graphL, subGraphL and viewL, so an index out of
            // range throws here.
            val hciGraph = graphs[graphNode.graphX]
            val subGraphNodes = graphNode.subGraphNodes
            // The graph's index is passed down to every JourneyPart and Floor built from it.
            val graphIndex = hciGraph.index.toInt()

            val journeyParts: MutableList<JourneyPart> = ArrayList()
            val subGraphs = common.subGraphL
            for (subGraphNode in subGraphNodes) {
                val hciSubGraph = subGraphs[subGraphNode.subGraphX]
                val hciViewNodes = subGraphNode.viewNodes
                val subGraphIndex = hciSubGraph.index.toInt()

                val floors: MutableList<Floor> = ArrayList()
                val hciViews = common.viewL
                for (hciViewNode in hciViewNodes) {
                    val hciView = hciViews[hciViewNode.viewX]
                    // view type ordinals 1..3 map to 0..2, anything else to -1
                    val type: Int = when (hciView.type.ordinal) {
                        1 -> 0
                        2 -> 1
                        3 -> 2
                        else -> -1
                    }

                    // Each floor gets its own index plus the indexes of its graph and subgraph, so
                    // it can be placed without its parents.
                    floors.add(Floor(hciView.id, hciView.index.toInt(), hciView.name,
                            hciView.tile, type, graphIndex, subGraphIndex))
                }

                journeyParts.add(JourneyPart(hciSubGraph.id, hciSubGraph.index.toInt(), hciSubGraph.name, floors, graphIndex))
            }

            productLists.add(ProductList(hciGraph.id, hciGraph.index.toInt(), hciGraph.name, journeyParts))
        }

        return productLists
    }

    @JvmStatic
    fun gunzip(data: ByteArray): ByteArray {
        // The whole stream is decompressed into memory. Both a bad header and a read failure are
        // rethrown as IllegalStateException, with the IOException as the cause.
        val out = ByteArrayOutputStream()
        val inFile = try {
            GZIPInputStream(ByteArrayInputStream(data))
        } catch (ex: IOException) {
            throw IllegalStateException(ex)
        }
        try {
            val buffer = ByteArray(256)
            // The 256-byte buffer is copied out until read returns -1.
            var n = inFile.read(buffer)
            while (n >= 0) {
                out.write(buffer, 0, n)
                n = inFile.read(buffer)
            }
        } catch (ex: IOException) {
            throw IllegalStateException(ex)
        } finally {
            // Errors on close are ignored, since all the data has already been copied or an
            // exception is already on its way.
            try {
                inFile.close()
            } catch (ignored: Throwable) {
            }
        }
        return out.toByteArray()
    }

    /**
     * Creates the config for all home modules named in the given array.
     */
    @JvmStatic
    fun homeModulesFromNames(context: Context, names: Array<String>?): List<HomeModuleConfig> {
        // names!! throws for null. Unknown names are skipped, and each known name adds one entry,
        // so a repeated name adds a repeated entry.
        val result: MutableList<HomeModuleConfig> = ArrayList<HomeModuleConfig>()
        for (name in names!!) {
            var entry: HomeModule.HomeModuleName? = null
            // The match is on the enum constant name, case-sensitive.
            for (homeEntry in HomeModule.HomeModuleName.values()) {
                if (homeEntry.name == name) {
                    entry = homeEntry
                    break
                }
            }
            if (entry == null) {
                continue
            }
            // The title and key are picked by ordinal, so reordering HomeModuleName changes which
            // config a name receives. Ordinals 13 to 16 all get the rss entry, and ordinals above
            // 18 add nothing.
            when (entry.ordinal) {
                0 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_takeme), "ralnevik", true))
                1 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_map), "map", true))
                2 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_customerlink), "customerlink", true))
                3 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_nearby_departures), "nearbydepartures", true))
                4 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_favorite_connections), "favoriteconnections", true))
                5 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_connectionrequest), "tripplanner", true))
                6 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_plannedconnections), "plannedtrips", true))
                7 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_one_field_search), "onefieldsearch", true))
                8 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_simple_search), "simplesearch", true))
                9 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_ticketlink_list), "ticketlinks", true))
                10 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_activeconnection), "activeconnection", true))
                11 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_shortcuts), "shortcuts", true))
                12 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_rss_tabs), "rsstabs", true))
                13, 14, 15, 16 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_rss), "rss", true))
                17 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_poinearby), "nearbypois", true))
                18 -> result.add(HomeModuleConfig(entry, context.getString(R.string.haf_home_module_eos_tickets), "tickets", true))
            }
        }
        return result
    }

    /**
     * Reconstructs a connection from its reconstruction key.
     *
     * If this fails, null is returned.
     *
     * @param context               the context of the reconstruction
     * @param connection            the connection to be reconstructed; the data of its legs is copied to the result
     * @param calendarDate          the day on which the connection is offered
     * @param reconstructionContext additional data for the reconstruction request, if existent
     * @param session               the session for network queries
     * @param callback              if non-null, this callback will be informed about errors of the reconstruction
     */
    @JvmStatic
    fun reconstructConnectionFromKey(context: Context, connection: Connection, calendarDate: CalendarDate?, reconstructionContext: ReconstructionContext?, session: NetworkSession, callback: RequestCallback?): Connection? {
        // The request time is applied only when a calendar date is given, and hasCalendarDate
        // tells the builder the same. The old connection is passed so that the data of its legs is
        // copied.
        val requestParams: ConnectionRequestParams = ConnectionRequestParams.fromReconstructionKey(connection.getReconstructionKey())
        if (calendarDate != null) {
            requestParams.applyRequestTime(calendarDate, false)
        }
        return reconstructConnection(context, requestParams, calendarDate != null, connection, reconstructionContext, session, callback)
    }

    /**
     * Reconstructs a connection from the given request parameters.
     *
     * If this fails, null is returned.
     *
     * @param context  the context for the reconstruction
     * @param params   the data to reconstruct the connection
     * @param session  the session for network queries
     * @param callback if non-null, this callback will be informed about errors of the reconstruction
     */
    @JvmStatic
    fun reconstructConnectionFromRequest(context: Context, params: ConnectionRequestParams, session: NetworkSession, callback: RequestCallback?): Connection? {
        // This sends no calendar date, copies no leg data and passes no reconstruction context.
        return reconstructConnection(context, params, false, null, null, session, callback)
    }

    @JvmStatic
    fun reconstructConnection(context: Context, params: ConnectionRequestParams, hasCalendarDate: Boolean, copyAccessDataFrom: Connection?, reconstructionContext: ReconstructionContext?, session: NetworkSession, callback: RequestCallback?): Connection? {
        // This throws UnsupportedOperationException when HCI is disabled; no request is sent then.
        if (!MainConfig.instance.isHciEnabled) {
            throw UnsupportedOperationException("Connection reconstruction only implemented for HCI.")
        }
        val resources = context.resources
        // A fresh request builder is made per call from the client id, language, auth, option
        // flags and client config. Its parser later reads the answer.
        val builder: HciRequestBuilder = HciRequestBuilder(AppUtils.getClientId(), resources.getString(R.string.haf_config_language_key3), RequestFactory.createAuthConfig(), RequestFactory.createOptionFlags(), RequestFactory.createClientConfig(context), null)
        try {
            val request: HCIRequest = builder.buildReconstructionRequest(params, hasCalendarDate, reconstructionContext)
            val res: HCIResult? = HciCommunicator(context).executeRequest(session, request)
            // Only a result with exactly one frame is checked for errors here. Other results go
            // straight to the parser.
            if (res != null && res.svcResL.size == 1) {
                val errorFrame: HCIServiceResultFrame = res.svcResL[0]
                if (errorFrame.err != HCIServiceError.OK) {
                    if (callback != null) {
                        // Errors reach the callback through PushManager.runInBackground and not on
                        // the calling thread.
                        PushManager.runInBackground(callback, res.toResponseError(errorFrame.err))
                    }
                    return null
                }
            }
            // A null parse result reports RESPONSE_EMPTY and then still reaches the final return
            // with null.
            val connectionResult: ConnectionImpl? = builder.parser.toReconstruction(res) as ConnectionImpl?
            if (connectionResult == null) {
                if (callback != null) {
                    PushManager.runInBackground(callback, RequestStatus(RequestStatus.ErrorCode.RESPONSE_EMPTY, ""))
                }
            } else {
                // A result without sections counts as failed, reported as
                // SOT_RECONSTRUCTION_FAILED with "H890" as its text.
                if (connectionResult.getSectionCount() == 0) {
                    if (callback != null) {
                        PushManager.runInBackground(callback, RequestStatus(RequestStatus.ErrorCode.SOT_RECONSTRUCTION_FAILED, "H890"))
                    }
                    return null
                }

                // Copy access data from old connection
                if (copyAccessDataFrom != null) {
                    // The legs of both connections are paired in order, and non-Leg2 sections on
                    // each side are skipped. For example, new [walk, leg, walk, leg] and old [leg,
                    // leg] pair index 1 with 0 and 3 with 1. Extra legs on either side are left
                    // unchanged.
                    var i = 0
                    var j = 0
                    while (i < connectionResult.getSectionCount() && j < copyAccessDataFrom.getSectionCount()) {
                        // Find next leg in both connections
                        while (i < connectionResult.getSectionCount() && connectionResult.getSection(i) !is Leg2) {
                            i++
                        }
                        while (j < copyAccessDataFrom.getSectionCount() && copyAccessDataFrom.getSection(j) !is Leg2) {
                            j++
                        }
                        if (i < connectionResult.getSectionCount() && j < copyAccessDataFrom.getSectionCount()) {
                            (connectionResult.getSection(i) as Leg2).attachData((copyAccessDataFrom.getSection(j) as Leg2).getPayload())
                        }
                        i++
                        j++
                    }
                }
            }
            return connectionResult
        } catch (exc: Throwable) {
            // A network failure while offline use is allowed returns null silently. Every other
            // failure is reported as UNKNOWN.
            if (exc is NetworkException && session.isOfflineAllowed) {
                return null
            }
            if (callback != null) {
                PushManager.runInBackground(callback, StatusFactory.createLocalStatus(exc, StatusFactory.toDisplayMessage(exc.message), RequestStatus.ErrorCode.UNKNOWN))
            }
            return null
        }
    }

    @JvmStatic
    fun animateMapData(mapData: MapData, start: Float, end: Float, duration: Long) {
        // The float animates from start to end over duration milliseconds. LineWidthUpdateListener
        // receives each frame together with the map data and the duration.
        val valueAnimator = ValueAnimator.ofFloat(start, end)
        valueAnimator.duration = duration
        valueAnimator.addUpdateListener(LineWidthUpdateListener(mapData, duration))
        valueAnimator.start()
    }

    @JvmStatic
    fun createMapData(context: Context, route: Leg, listener: MapDataListener?): MapData {
        // initialize runs before the layer is returned, so callers get a ready MapData.
        val data: MapData = SingleItemMapLayer(context, route, listener)
        data.initialize()
        return data
    }

    @JvmStatic
    fun <T> postValueOnUiThread(liveData: MutableLiveData<T>, value: T) {
        // The value is set from a PostValueTask on the UI thread, as in postEvent.
        AppUtils.runOnUiThread(PostValueTask(liveData, value))
    }

    @JvmStatic
    fun HCICommon.getIconFgColor(index: Int?): Int {
        // A null or out-of-range index gives no icon and therefore 0, and an icon without a
        // foreground color also gives 0.
        val icon = getOrNull(icoL, index)
        if (icon != null) {
            val color = icon.fg
            if (color != null) {
                return toArgb(color)
            }
        }
        return 0
    }

    /**
     * The server colour as an Android colour int: a missing alpha is opaque, a missing channel 0, and
     * a missing colour gives 0 (as for no colour at all).
     */
    @JvmStatic
    fun toArgb(color: HCIColor?): Int {
        if (color == null) return 0
        // For example, r=255 with the alpha and the other channels missing gives opaque red,
        // 0xFFFF0000.
        return android.graphics.Color.argb(color.a ?: 255, color.r ?: 0, color.g ?: 0, color.b ?: 0)
    }

    /**
     * What a screen reader says of a board entry before its line and direction: the product
     * category and the station the entry stands at, parted by a comma; missing parts are left out.
     */
    @JvmStatic
    fun describeJourney(context: Context, location: Location, journey: Journey): String {
        // listOfNotNull drops a null category or name, and the filter drops a blank one. For
        // example, category "Bus" at "Central" gives "Bus, Central".
        return listOfNotNull(journey.category.splitCamelCase(), location.name)
            .filter { it.isNotBlank() }.joinToString(", ")
    }

    @JvmStatic
    fun getJourneyDescription(context: Context, journey: Journey, towardsDestination: Boolean): String {
        // The text is the name, then the arrow word, then the destination when heading towards it,
        // otherwise the origin.
        return StringBuilder().append(journey.name.splitCamelCase()).append(" ")
            .append(context.getString(if (towardsDestination) R.string.haf_descr_arrow_right else R.string.haf_descr_arrow_left))
            .append(" ")
            .append(if (towardsDestination) journey.destination else journey.origin).toString()
    }

    @JvmStatic
    fun viewToBitmap(context: Context, view: View?, biggerBy: Int): Bitmap? {
        // The view is measured at most biggerBy plus 25dp wide with unbounded height, laid out at
        // the origin and drawn into an ARGB_8888 bitmap. For example, biggerBy 100 on a density-2
        // screen allows 150 px.
        return try {
            // The view may be at most biggerBy plus 25dp wide
            val extraWidth = biggerBy.toFloat() + 25 * context.resources.displayMetrics.density
            val widthWithMaxValue = View.MeasureSpec.makeMeasureSpec(extraWidth.toInt(), View.MeasureSpec.AT_MOST)
            val zeroHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view!!.measure(widthWithMaxValue, zeroHeight)
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            bitmap
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getIntOrDefault(member: JsonObject, key: String, default: Int): Int {
        // The default is used only when the member has no value under key.
        return if (member.get(key) != null) member.getAsJsonPrimitive(key).asInt else default
    }

    @JvmStatic
    fun putConfigValue(result: JsonObject, key: String, value: JsonElement?) {
        // A null value leaves any existing entry untouched. updateMapEntry and toggleFlag remove
        // the key instead.
        if (value != null) {
            result.add(key, value)
        }
    }

    // Deletes the push events of an abo, then the abo itself from the first abo table that holds it.
    @JvmStatic
    fun deleteFromTables(dao: EventSource, id: String) {
        val daoImpl: PushAboDaoImpl = dao as PushAboDaoImpl
        daoImpl.database.assertNotSuspendingTransaction()
        // The push events of the id are deleted first, in their own transaction, whichever table
        // holds the abo.
        var statement: SupportSQLiteStatement = daoImpl.deletePushEventsByAbo.acquire()
        // The start value is overwritten by the connection delete before it is ever read.
        var updated = 1
        statement.bindString(1, id)
        daoImpl.database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            daoImpl.database.setTransactionSuccessful()
        } finally {
            daoImpl.database.endTransaction()
            daoImpl.deletePushEventsByAbo.release(statement)
        }
        daoImpl.database.assertNotSuspendingTransaction()
        statement = daoImpl.deleteConnectionAbo.acquire()
        statement.bindString(1, id)
        daoImpl.database.beginTransaction()
        try {
            updated = statement.executeUpdateDelete()
            daoImpl.database.setTransactionSuccessful()
        } finally {
            daoImpl.database.endTransaction()
            daoImpl.deleteConnectionAbo.release(statement)
        }
        // A count of 0 means the id was not in that table, so the next table is tried. Each delete
        // commits on its own, so earlier ones stay done if a later one throws.
        if (updated == 0) {
            daoImpl.database.assertNotSuspendingTransaction()
            statement = daoImpl.deleteIntervalAbo.acquire()
            statement.bindString(1, id)
            daoImpl.database.beginTransaction()
            try {
                updated = statement.executeUpdateDelete()
                daoImpl.database.setTransactionSuccessful()
            } finally {
                daoImpl.database.endTransaction()
                daoImpl.deleteIntervalAbo.release(statement)
            }
            if (updated == 0) {
                daoImpl.database.assertNotSuspendingTransaction()
                statement = daoImpl.deleteJourneyAbo.acquire()
                statement.bindString(1, id)
                daoImpl.database.beginTransaction()
                try {
                    updated = statement.executeUpdateDelete()
                    daoImpl.database.setTransactionSuccessful()
                } finally {
                    daoImpl.database.endTransaction()
                    daoImpl.deleteJourneyAbo.release(statement)
                }
                // region_abo is the last table, so its count is not kept.
                if (updated == 0) {
                    daoImpl.database.assertNotSuspendingTransaction()
                    statement = daoImpl.deleteRegionAbo.acquire()
                    statement.bindString(1, id)
                    daoImpl.database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        daoImpl.database.setTransactionSuccessful()
                    } finally {
                        daoImpl.database.endTransaction()
                        daoImpl.deleteRegionAbo.release(statement)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun findLastJourneyIndex(connection: Connection): Int {
        // The scan runs from the last section backwards. The result is -1 when there is no Leg2,
        // including for a connection without sections.
        for (index in connection.getSectionCount() - 1 downTo 0) {
            if (connection.getSection(index) is Leg2)
                return index
        }
        return -1
    }

    @JvmStatic
    fun fetchMessages(
        context: Context,
        map: Map<String, Location>?,
        session: NetworkSession,
        callback: RequestCallback?
    ): Vector<RevitalisationInfo> {
        // An empty Vector is returned when the map is null or empty, HCI is off, or the request
        // fails.
        var vector: Vector<RevitalisationInfo> = Vector()

        if (map != null && !map.isEmpty() && MainConfig.instance.isHciEnabled()) {
            try {
                val journeyRequestBuilder: HciHandler =
                    RequestFactory.createLocationRequestBuilder(context)
                val buildRequest: HCIRequest = journeyRequestBuilder.buildRequest(map)
                vector = journeyRequestBuilder.locationMapper.revitalizedLocations(
                    HciCommunicator(context).executeRequest(session, buildRequest)
                )
            } catch (e2: Throwable) {
                // A network failure on a cancelled session is silent. Any other failure goes to
                // the callback as UNKNOWN.
                if (e2 !is NetworkException || !(session as ConnectionConfig).isCancelled()) {
                    if (callback != null) {
                        PushManager.runInBackground(callback, StatusFactory.createLocalStatus(e2, StatusFactory.toDisplayMessage(e2.message), RequestStatus.ErrorCode.UNKNOWN))
                    }
                }
            }
        }
        return vector
    }

    @JvmStatic
    fun MutableList<Message>.addHciMessages(
        list: List<HCIMessage>?,
        common: HCICommon?,
        highlighted: Boolean,
        source: String?,
        index: Int = 0
    ) {
        // Each server message becomes at most one Message, taken from the first source that works:
        // its remark, then an active HIM message, then, for traffic messages, the traffic message.
        // A message that resolves to none of these is dropped.
        if (common != null && list != null) {
            for (message in list) {
                var result: Message? = null
                val builder = MessageBuilder()
                val fIdx = message.getFIdx()
                if (fIdx != null) {
                    fIdx.toInt()
                }
                val tIdx = message.getTIdx()
                if (tIdx != null) {
                    tIdx.toInt()
                }
                // The id starts as "1" and is replaced only by a traffic message's tmid.
                builder.setId("1")
                builder.setPriority(message.getPrio())
                builder.setColor(toArgb(message.getTxtC()))
                builder.setHighlighted(highlighted)
                // The writes straight to builder.msg skip the setters, so each one is preceded by
                // the same built check that the setters would make.
                if (builder.built) {
                    throw IllegalStateException("instance already built")
                } else {
                    Objects.requireNonNull(builder.msg)
                    Objects.requireNonNull(builder.msg)
                    builder.setSource(source)
                    val sty = message.getSty()
                    // Style ordinals 0, 1 and 2 map to CRITICAL, INFO and ANNOUNCEMENT, and other
                    // ordinals to UNKNOWN. A null style leaves the type null.
                    val messageStyleType =
                        if (sty == null) null else when (sty.ordinal) {
                            0 -> MessageStyleType.CRITICAL
                            1 -> MessageStyleType.INFO
                            2 -> MessageStyleType.ANNOUNCEMENT
                            else -> MessageStyleType.UNKNOWN
                        }
                    if (builder.built) {
                        throw IllegalStateException("instance already built")
                    }
                    builder.msg.type = messageStyleType
                    val sort: Int = message.getSort()
                    if (builder.built) {
                        throw IllegalStateException("instance already built")
                    }
                    builder.msg.sort = sort
                    // A persistent message is not dismissable.
                    val dismissable = !message.getPersist()
                    if (builder.built) {
                        throw IllegalStateException("instance already built")
                    }
                    builder.msg.dismissable = dismissable
                    for (tag in message.getTagL()) {
                        builder.addTag(tag.toString())
                    }
                    // getOrNull makes a null or out-of-range remark index act as a missing remark.
                    val hciRemark: HCIRemark? = getOrNull(common.getRemL(), message.getRemX())
                    if (hciRemark != null) {
                        builder.setShortText(hciRemark.getTxtS())
                        builder.setLongText(hciRemark.getTxtN())
                        builder.setDescription(hciRemark.getTxtL())
                        // The remark's priority overrides the message priority set above.
                        builder.setPriority(hciRemark.getPrio())
                        val hCIIcon: HCIIcon? = getOrNull(common.getIcoL(), hciRemark.getIcoX())
                        // Without an icon the resource name becomes "empty"; the traffic branch
                        // sets null instead.
                        val res = hCIIcon?.getRes() ?: "empty"
                        builder.setIcon(res)
                        if (hciRemark.getJid() != null) {
                            if (builder.built) {
                                throw IllegalStateException("instance already built")
                            } else {
                                Objects.requireNonNull(builder.msg)
                            }
                        }
                        result = builder.build()
                    }
                    if (result == null) {
                        val hciHimMessage: HCIHimMessage? = getOrNull(common.getHimL(), message.getHimX())
                        // Only active HIM messages are used. The builder still carries the fields
                        // set earlier, such as color, tags and style.
                        if (hciHimMessage != null && hciHimMessage.getAct()) {
                            HimMessageFiller.fillHimMessage(builder, hciHimMessage, common)
                            result = builder.build()
                        }
                    }
                    if (result == null && message.getType() === HCIMessageType.TRAF) {
                        val hciTrafficMessage: HCITrafficMessage? =
                            getOrNull(common.getTrffMsgL(), message.getTrfMsgX())
                        if (hciTrafficMessage != null) {
                            val hciTrafficMessageId = hciTrafficMessage.getTmid()
                            if (hciTrafficMessageId != null) {
                                // The traffic message's tmid replaces the initial id "1" when
                                // present.
                                builder.setId(hciTrafficMessageId.toString())
                            }
                            builder.setShortText(hciTrafficMessage.getName())
                            builder.setDescription(hciTrafficMessage.getDesc())
                            val hCIIcon2: HCIIcon? =
                                getOrNull(common.getIcoL(), hciTrafficMessage.getIcoX())
                            val iconRes: String? = if (hCIIcon2 != null) {
                                hCIIcon2.getRes()
                            } else {
                                null
                            }
                            builder.setIcon(iconRes)
                            result = builder.build()
                        }
                    }
                    if (result != null) {
                        add(result)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getProductIcons(location: Location, productMask: Int): CharSequence {
        var icons = ""

        // A product is included when all of its class bits lie inside productMask and it has a
        // small icon URL. For example, class 4 passes mask 6, class 8 fails it, and class 0 always
        // passes.
        for (product in location.getProducts()) {
            if ((product.getProductClass() and productMask) == product.getProductClass() && product.getIcon().getSmallUrl().isNullOrEmpty() == false) {
                if (icons.length > 0) {
                    // The URLs are joined with ", ", with no separator before the first one.
                    icons = icons + ", "
                }
                icons = StringBuilder(icons).append(product.getIcon().getSmallUrl()).toString()
            }
        }
        return icons
    }

    @JvmStatic
    fun ComponentActivity.scopedStore(owner: LifecycleOwner, scopeKey: String): ViewModelStore {
        // The host view model lives in the activity's own store, so the scopes last as long as the
        // activity's view-model store, across configuration changes.
        val host = ViewModelProvider(this).get(ScopedViewModelHost::class.java)
        // Synchronizing on the host makes the lookup or creation of a scope and the owner
        // registration one step.
        synchronized(host) {
            val subscribeMessage = "Scope '" + scopeKey + "': subscribe '" + owner + "'"
            val scopes = host.scopes
            var scope = scopes.get(scopeKey)
            // A scope is created on the first request for its key and then shared by every owner
            // using that key.
            if (scope == null) {
                scope = ScopedViewModelHost.Scope()
                scopes.put(scopeKey, scope)
            }
            // An observer is added only when add reports a new owner, and only for owners that are
            // not ScreenFragments or that show as dialogs. Other ScreenFragments join the scope
            // without an observer.
            if (scope.owners.add(owner) && (owner !is ScreenFragment || owner.getShowsDialog())) {
                owner.lifecycle.addObserver(host.LifecycleScopedSubscriber(owner, scopeKey))
            }
            return scope.store
        }
    }

    @JvmStatic
    fun ComponentActivity.scopedViewModelProvider(owner: LifecycleOwner, scopeKey: String, factory: ViewModelProvider.Factory = defaultViewModelProviderFactory): ViewModelProvider {
        // The store comes from scopedStore, so owner is registered under scopeKey as a side
        // effect.
        return ViewModelProvider(scopedStore(owner, scopeKey), factory)
    }

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int?): T? {
        // A null list, a null index or an index out of range all give null. For example, index 3
        // of a three-element list is null.
        return if (list != null && index != null && index >= 0 && index < list.size) list.get(index.toInt())
        else null
    }

    @JvmStatic
    fun updateMapEntry(map: JsonObject, key: String, value: Int) {
        // A negative value removes the key, and 0 or more is stored, so -1 clears an entry.
        if (value >= 0) {
            val wrapped = JsonPrimitive(value)
            map.add(key, wrapped)
        } else {
            map.remove(key)
        }
    }

    @JvmStatic
    fun buildConnectionDescription(
        context: Context,
        journey: Leg2?,
        sequence: CharSequence,
        isDeparture: Boolean
    ): String {
        // The text is "<departure or arrival word> <sequence> <cancelled text or empty> <platform
        // text or empty>", joined by single spaces. A null journey gives the empty string.
        val sb2 = StringBuilder()
        if (journey != null) {
            // The platform is taken from the side being described: the departure platform of the
            // departure stop, or the arrival platform of the arrival stop.
            val platform: Platform? = if (isDeparture) journey.getDepartureStop().getDeparturePlatform() else journey.getArrivalStop().getArrivalPlatform()

            sb2.append(
                context.getString(
                    if (isDeparture) {
                        de.talnolor.common.R.string.haf_departure
                    } else {
                        de.talnolor.common.R.string.haf_arrival
                    }
                )
            )
            sb2.append(" ")
            sb2.append(sequence)
            sb2.append(" ")

            // The cancelled text is added only for the side being described.
            sb2.append(
                if (!isDeparture && journey.getArrivalStop().isArrivalCancelled() || isDeparture && journey.getDepartureStop().isDepartureCancelled()) {
                    context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled)
                } else {
                    ""
                }
            )
            sb2.append(" ")

            sb2.append(
                if (platform != null) {
                    TravelTextFormatter.formatPlatform(
                        context,
                        platform,
                        de.talnolor.common.R.string.haf_share_platform_long
                    )
                } else {
                    ""
                }
            )
        }
        return sb2.toString()
    }

    @JvmStatic
    fun putIconByKey(map: JsonObject, key: String, value: String?) {
        // A null value leaves the key untouched.
        if (value != null) {
            val wrapped = JsonPrimitive(value)
            map.add(key, wrapped)
        }
    }

    @JvmStatic
    fun buildBannerNotificationText(
        context: Context,
        connection: Connection,
        sectionIndex: Int,
        currentStop: Int
    ): String {
        // A Leg2 gets the count of stops to go. Any other section is cast to Leg and worded by its
        // type.
        val section = connection.getSection(sectionIndex)
        val resources = context.getResources()
        val string: String
        val name = section.getArrivalStop().getLocation().getName()
        if (section is Leg2) {
            // The stops left are the stop count minus the current stop, one fewer at the very
            // first stop. For example, 8 stops at stop 0 gives 7, and at stop 3 gives 5. The same
            // number picks the plural form.
            var intValue = section.getStopCount() - currentStop
            if (currentStop == 0) {
                intValue -= 1
            }
            string = resources.getQuantityString(
                de.talnolor.common.R.plurals.haf_naivgation_banner_notification_journey,
                intValue,
                *arrayOf<Any?>(Integer.valueOf(intValue), name)
            )
        } else {
            var productName: String? = null
            // Ordinals 1, 2 and 9 choose between the transfer and walk texts, 3 to 7 give the
            // drive text, and any other ordinal gives the walk text.
            when ((section as Leg).getType().ordinal) {
                1, 2, 9 -> {
                    // The product name comes from the next section only when that section is a
                    // Product.
                    if (sectionIndex < connection.getSectionCount() - 1) {
                        val nextIndex = sectionIndex + 1
                        if (connection.getSection(nextIndex) is Product) {
                            productName = (connection.getSection(nextIndex) as Product).getIcon().getDescription()
                        }
                    }
                    // The transfer text needs a product name and a section that is neither first
                    // nor last; otherwise the walk text with the arrival stop's name is used.
                    string = if (sectionIndex != 0 && sectionIndex != connection.getSectionCount() - 1 && !TextUtils.isEmpty(
                            productName as CharSequence?
                        )
                    ) {
                        resources.getString(
                            de.talnolor.common.R.string.haf_navigation_banner_notification_transfer,
                            productName
                        )
                    } else {
                        resources.getString(
                            de.talnolor.common.R.string.haf_navigation_banner_notification_walk,
                            name
                        )
                    }
                }
                3, 4, 5, 6, 7 -> string = resources.getString(
                    de.talnolor.common.R.string.haf_navigation_banner_notification_drive,
                    name
                )
                else -> string = resources.getString(
                    de.talnolor.common.R.string.haf_navigation_banner_notification_walk,
                    name
                )
            }
        }
        return string
    }

    @JvmStatic
    fun searchLocationsBlocking(repository: LocationRepository, vararg requestParams: LocationRequestParams): Result<List<Location>> = try {
        // runBlocking blocks the calling thread until the search ends. Only InterruptedException
        // becomes a Failure; every other exception reaches the caller.
        runBlocking { repository.search(*requestParams) }
    } catch (e: InterruptedException) {
        Result.Failure(e)
    }

    @JvmStatic
    fun com.google.gson.JsonObject.toggleFlag(key: String, flag: Boolean) {
        // true stores the key as JSON true, and false removes it rather than storing false.
        // isConfigEnabled reads a missing key as false.
        when {
            flag -> addProperty(key, true)
            else -> remove(key)
        }
    }

    @JvmStatic
    fun resolveUrlPlaceholders(url: String): String {
        // Placeholders are __NAME__, with letters and digits in words joined by single
        // underscores. For example, "a/__GISHOST__/b" resolves GISHOST through resolveConfigValue,
        // falling back to BASE_GISHOST.
        val placeholderRegex = "__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__".toRegex()

        var eventUrl = url
        for (matchResult in placeholderRegex.findAll(url)) {
            val value = matchResult.groupValues.getOrNull(1)?.let { resolveConfigValue(it) }
            // Matches are found in the original url, so an inserted value is never expanded again.
            // A placeholder without a value stays in the URL as written.
            if (value != null) eventUrl = eventUrl.replace(matchResult.value, value)
        }
        return eventUrl
    }

    @JvmStatic
    fun buildServiceDays(days: HCIServiceDays?, beginFP: String, endFP: String): OperationDays {
        val beginDate = parseTalnolorDate(beginFP)
        val endDate = parseTalnolorDate(endFP)
        val sbBits = StringBuilder()

        // The text is sDaysR, then ", " and sDaysI when both exist. Either one alone is used as
        // is, and neither gives the empty string.
        if (days?.sDaysR != null) sbBits.append(days.sDaysR)
        if (days?.sDaysI != null) {
            if (days.sDaysR != null) sbBits.append(", ")
            sbBits.append(days.sDaysI)
        }

        // For example, begin day index 100 and end day index 109 give len 10, so the bitfield
        // keeps exactly ten days.
        val daysBitField =
            if (days != null && days.sDaysB != null) {
                // convert hex string into bits
                // bits are in continuous format from begin day (first parameter) to end day (second parameter)
                // the joined bits are cut to the number of days from begin day to end day

                val len = endDate.getDayIndex() - beginDate.getDayIndex() + 1    // determined bit length from both parameters

                val hex = days.sDaysB
                val bits = CharArray(hex.length * 4)
                for (i in hex.indices) {
                    // Each hex digit becomes four bits, most significant first. For example, "A3"
                    // gives "10100011".
                    val hexToBin = String.format("%4s", Integer.toBinaryString(hex[i].toString().toInt(16))).replace(' ', '0')
                    for (j in 3 downTo 0) bits[i * 4 + j] = hexToBin[j]
                }
                // The hex string has to cover at least len days; a shorter one, or an end before
                // the begin, makes substring throw.
                String(bits).substring(0, len)
            } else null

        return OperationDaysImpl(beginDate, endDate, daysBitField, sbBits.toString())
    }

    @JvmStatic
    fun EventSource.updateAboChannelIds(channelIds: List<String>) {
        // The same channel list is set on every abo of all four tables, each table in its own
        // transaction. If a later table throws, the earlier ones stay updated.
        updateConnectionAboChannelIds(channelIds)
        updateIntervalAboChannelIds(channelIds)
        updateJourneyAboChannelIds(channelIds)
        updateRegionAboChannelIds(channelIds)
    }

    private fun EventSource.updateConnectionAboChannelIds(channelIds: List<String>) = setAllChannelIds(this, "connection_abo", channelIds)

    private fun EventSource.updateIntervalAboChannelIds(channelIds: List<String>) = setAllChannelIds(this, "interval_abo", channelIds)

    private fun EventSource.updateJourneyAboChannelIds(channelIds: List<String>) = setAllChannelIds(this, "journey_abo", channelIds)

    private fun EventSource.updateRegionAboChannelIds(channelIds: List<String>) = setAllChannelIds(this, "region_abo", channelIds)

    /**
     * Sets the subscribed channel ids of every abo in the given abo table, stored as the inserters
     * store them, in its own transaction.
     */
    private fun setAllChannelIds(source: EventSource, table: String, channelIds: List<String>) {
        val impl = source as PushAboDaoImpl
        // There is no WHERE clause, so every row of the table gets the list.
        val query = StringUtils.beginUpdate(impl.database, "UPDATE $table SET subscribedChannelIds = ?").toString()
        val statement = impl.database.compileStatement(query)
        statement.bindString(1, AboConverters.stringListToString(channelIds))
        impl.database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            impl.database.setTransactionSuccessful()
        } finally {
            impl.database.endTransaction()
        }
    }

    @JvmStatic
    fun ConnectionRequestParams.applyJourneyFilters(map: Map<String, HciOptionHandler<*>>) {
        // The filters are rebuilt unless filterMode is 2 and a list already exists; in that case
        // the existing list is kept.
        if (filterMode != 2 || journeyFilters == null) {
            val filters = LinkedList<HCIJourneyFilter>()
            // Request filters come first, then option filters, and the RouteKeys follow that
            // order.
            AppConnectionFilter.addRequestFilters(filters, this)
            AppConnectionFilter.addOptionFilters(filters, null, this, map)
            val data = ArrayList<RouteKey>()
            for (filter in filters) {
                // Each filter is written as "type:mode:value:meta:locIdx" and parsed back into a
                // RouteKey; a field the filter lacks is written empty, a lacking locIdx as -1, as RouteKey writes them.
                data.add(RouteKey.parse(String.format("%s:%s:%s:%s:%s", filter.getType(), filter.getMode(), filter.getValue() ?: "", filter.getMeta() ?: "", filter.getLocIdx() ?: -1)))
            }
            journeyFilters = data
        }
    }

    @JvmStatic
    fun replaceIntPlaceholder(url: String, placeholder: String, value: Int): String {
        // For example, ("z={zoom}", "zoom", 12) gives "z=12".
        return replacePlaceholders(url, placeholder, value.toString())
    }

    @JvmStatic
    fun HCIConSection.getPartialSearchContext(departure: Boolean): String? = when {
        departure -> dep?.psCtxArrE
        else -> arr?.psCtxDepL
    }

    @JvmStatic
    fun updateServerClientInfo(context: Context, clientInfo: ClientInfo) {
        val clientInfoKey = "serversideclientinfokey"
        val storage = PushManager.getSharedStorage("serversideclientinfo")
        when {
            // Only a non-OK state is stored, together with the current app version and language,
            // so getServerSideClientInfo can discard it after an update or a language change.
            clientInfo.getVersionState() != ClientInfo.VersionState.OK -> {
                val clientConfig = ClientConfig().apply {
                    this.clientInfo = clientInfo
                    appVersion = AppUtils.getVersionCode()
                    language = context.getString(R.string.haf_config_language_key2)
                }
                val objString = com.google.gson.Gson().toJson(clientConfig)
                storage.put(clientInfoKey, objString)
            }
            // An OK state deletes any entry stored earlier.
            storage.contains(clientInfoKey) -> storage.remove(clientInfoKey)
        }
    }

    @JvmStatic
    fun String?.splitCamelCase(): String? {
        // Null and strings shorter than 2 characters are returned unchanged.
        if (this == null || this.length < 2) return this

        val stringBuilder = StringBuilder(substring(0, 1))
        for (i in 1 until length) {
            // A space goes only between two consecutive capitals. For example, "ICE" becomes "I C
            // E", so a screen reader spells it, while "RegionalExpress" stays as it is.
            if (this[i].isUpperCase() && this[i - 1].isUpperCase()) stringBuilder.append(" ")
            stringBuilder.append(this[i])
        }
        return stringBuilder.toString()
    }

    @JvmStatic
    fun replacePlaceholders(url: String, placeholder: String, replacement: String): String {
        // All three forms are replaced wherever they occur. For example, ("x_$(scale)", "scale",
        // "2") gives "x_2".
        return url.replace("\$($placeholder)", replacement)
                .replace("%($placeholder)", replacement)
                .replace("{$placeholder}", replacement)
    }

    // maps by the ordinal of HCIPlatformType
    @JvmStatic
    fun HCIPlatform?.toPlatform(): Platform? =
            if (this == null) null
            else Platform(txt, when (type?.ordinal) {
                // A null type, ordinal 9 and any ordinal above 10 all give UNKNOWN. The text is
                // passed through as it is.
                null -> TalnolorDataTypes.PlatformType.UNKNOWN
                0 -> TalnolorDataTypes.PlatformType.CHECK_IN
                1 -> TalnolorDataTypes.PlatformType.CHECK_OUT
                2 -> TalnolorDataTypes.PlatformType.FLOOR
                3 -> TalnolorDataTypes.PlatformType.GATE
                4 -> TalnolorDataTypes.PlatformType.INFO
                5 -> TalnolorDataTypes.PlatformType.PIER
                6 -> TalnolorDataTypes.PlatformType.PLATFORM
                7 -> TalnolorDataTypes.PlatformType.PARKING_LOT
                8 -> TalnolorDataTypes.PlatformType.STOP_PLATFORM
                10 -> TalnolorDataTypes.PlatformType.IGNORE
                else -> TalnolorDataTypes.PlatformType.UNKNOWN
            })

    @JvmStatic
    fun AbstractMap<Int?, MutableList<DepartureGroup>>.addToGroupedList(key: Int?, segment: Segment, context: GroupingOptions?) {
        // A segment joins the first group under its key whose segment matches it, as isSame
        // judges, on name, destination, origin and end-location name. Otherwise it starts a new
        // group, and a new key gets a LinkedList with that one group. A null key is allowed.
        if (this[key] != null) {
            var added = false
            for (keyList in this[key]!!) {
                val s = keyList.getSegment()
                if (keyList.isSame(s.getName(), segment.getName())
                                && keyList.isSame(s.getDestination(), segment.getDestination())
                                && keyList.isSame(s.getOrigin(), segment.getOrigin())
                                && keyList.isSame(s.getEnd().getLocation().getName(), segment.getEnd().getLocation().getName())
                ) {
                    keyList.segments.add(segment)
                    added = true
                    break
                }
            }
            if (!added) {
                this[key]!!.add(DepartureGroup(segment, context))
            }
        } else {
            this[key] = LinkedList()
            this[key]!!.add(DepartureGroup(segment, context))
        }
    }

    @JvmStatic
    fun scaleUrl(url: String, highDensity: Boolean): String {
        // High density writes "2" and any other screen "1" into each scale placeholder form.
        return replacePlaceholders(url, "scale", if (highDensity) "2" else "1")
    }

    // maps by the ordinals of HCICoreError and HCIServiceError
    @JvmStatic
    fun HCIResult?.toResponseError(serviceError: HCIServiceError?): RequestStatus? {
        // A null result gives RESPONSE_EMPTY.
        if (this == null) return RequestStatus(ErrorCode.RESPONSE_EMPTY, null)

        // The error text of the first frame is rendered from HTML, in legacy mode on API 24 and
        // above.
        val messages = svcResL?.firstOrNull()?.errTxtOut?.let {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                else -> @Suppress("DEPRECATION") Html.fromHtml(it)
            }
        }

        return when {
            // Core error ordinal 8 defers to the service error. Every other core error maps by its
            // own ordinal.
            err?.ordinal == 8 -> (when (serviceError?.ordinal) {
                null -> null
                0, 9, 11, 13, 58, 73, 77 -> ErrorCode.REQUEST_INVALID
                53 -> ErrorCode.INVALID_CAPTCHA_TOKEN
                65 -> ErrorCode.CGI_MEMORY
                68 -> ErrorCode.CGI_COMMUNICATION
                66 -> ErrorCode.REQUEST_UNSUPPORTED
                // Service ordinal 71 and a null service error give null, meaning no error status.
                71 -> null
                59 -> ErrorCode.LOCATIONS_TOO_CLOSE
                60 -> ErrorCode.SOT_EARLY
                61 -> ErrorCode.SOT_LATE
                75 -> ErrorCode.PLANRT_TOO_OLD
                89 -> ErrorCode.SOT_AFTER_ARRIVAL
                90 -> ErrorCode.SOT_BEFORE_START
                91 -> ErrorCode.SOT_TRAIN_CANCELLED
                14, 70, 76, 93, 95 -> ErrorCode.CGI_FAIL
                else -> if (serviceError?.name?.startsWith("H_") == true) try {
                    // An unlisted service error whose name starts with "H_" maps to the ErrorCode
                    // of the same name if one exists, and otherwise to CGI_FAIL. Other names give
                    // UNKNOWN.
                    ErrorCode.valueOf(serviceError.name)
                } catch (e: Exception) {
                    ErrorCode.CGI_FAIL
                }
                else ErrorCode.UNKNOWN
            })?.let { RequestStatus(it, "$serviceError", messages) }
            else -> (when (err?.ordinal) {
                // Unlisted core ordinals, and a null core error, give null.
                0 -> ErrorCode.AUTHENTIFICTAION
                1 -> ErrorCode.UPDATE_REQUIRED
                2 -> ErrorCode.UNKNOWN
                3 -> ErrorCode.GRAPH
                4 -> ErrorCode.HAMM
                5 -> ErrorCode.HAMM_LOAD
                6 -> ErrorCode.CGI_MEMORY
                7 -> ErrorCode.CGI_FAIL
                9 -> ErrorCode.REQUEST_INVALID
                10 -> ErrorCode.SUB_GRAPH
                11 -> ErrorCode.CGI_VERSION
                12 -> ErrorCode.VIEW
                13 -> ErrorCode.CGI_FAIL
                else -> null
            })?.let { RequestStatus(it, err.name, messages) }
        }
    }

    // Looks the id up in the connection, interval, journey and region abo tables, in that order.
    @JvmStatic
    fun getAboById(dao: EventSource, id: String): Subscription? {
        // The dao must be a PushAboDaoImpl, because its db field is used directly. Any other
        // EventSource implementation throws ClassCastException here.
        val daoImpl = dao as PushAboDaoImpl
        // IS compares in a null-safe way, and LIMIT 1 returns at most one row.
        val connectionQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE id IS ? LIMIT 1", 1)
        connectionQuery.bindString(1, id)
        daoImpl.database.assertNotSuspendingTransaction()
        val connectionCursor = query(daoImpl.database, connectionQuery, false, null)
        var abo: Subscription? = try {
            // The column indexes are resolved before the row is read. A missing column throws, and
            // the cursor and query are still released in finally.
            val idIndex = getColumnIndexOrThrow(connectionCursor, "id")
            val checksumIndex = getColumnIndexOrThrow(connectionCursor, "checksum")
            val checksumAnyDayIndex = getColumnIndexOrThrow(connectionCursor, "checksumAnyDay")
            val navigationAboIndex = getColumnIndexOrThrow(connectionCursor, "isNavigationAbo")
            val connectionIndex = getColumnIndexOrThrow(connectionCursor, "connection")
            val reqParamsIndex = getColumnIndexOrThrow(connectionCursor, "reqParams")
            val statusIndex = getColumnIndexOrThrow(connectionCursor, "status")
            val weekdaysIndex = getColumnIndexOrThrow(connectionCursor, "selectedWeekdays")
            val partDescriptionIndex = getColumnIndexOrThrow(connectionCursor, "partDescription")
            val monitorFlagsIndex = getColumnIndexOrThrow(connectionCursor, "monitorFlags")
            val endDateIndex = getColumnIndexOrThrow(connectionCursor, "endDate")
            val channelIdsIndex = getColumnIndexOrThrow(connectionCursor, "subscribedChannelIds")
            val noSoundIndex = getColumnIndexOrThrow(connectionCursor, "noSound")
            val pauseLimitIndex = getColumnIndexOrThrow(connectionCursor, "pauseLimit")
            val withoutRtMinIndex = getColumnIndexOrThrow(connectionCursor, "notifyDepartureWithoutRTMin")
            val leadTimeIndex = getColumnIndexOrThrow(connectionCursor, "notifyLeadTime")
            val initialDelayIndex = getColumnIndexOrThrow(connectionCursor, "notifyInitialDelay")
            // With no row, abo stays null and the next table is tried.
            if (connectionCursor.moveToFirst()) {
                val connection = Converters.connectionFromString(connectionCursor.getString(connectionIndex))
                val requestParams = Converters.connectionRequestParamsFromString(connectionCursor.getString(reqParamsIndex))
                val connectionAbo = ConnectionPushAbo(connection, requestParams)
                connectionAbo.setId(connectionCursor.getString(idIndex))
                connectionAbo.checksum = (connectionCursor.getString(checksumIndex))
                connectionAbo.checksumAnyDay = (connectionCursor.getString(checksumAnyDayIndex))
                connectionAbo.isNavigationAbo = (connectionCursor.getInt(navigationAboIndex) != 0)
                connectionAbo.setStatus(AboConverters.statusFromString(connectionCursor.getString(statusIndex)))
                connectionAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(connectionCursor.getString(weekdaysIndex)))
                connectionAbo.setPartDescription(connectionCursor.getString(partDescriptionIndex))
                connectionAbo.setMonitorFlags(AboConverters.stringListFromString(connectionCursor.getString(monitorFlagsIndex)))
                // A nullable timestamp column is checked with isNull first, because getLong cannot
                // express NULL.
                connectionAbo.setEndDate(Converters.myCalendarFromTimestamp(
                        if (connectionCursor.isNull(endDateIndex)) null else connectionCursor.getLong(endDateIndex)))
                connectionAbo.setSubscribedChannelIds(AboConverters.stringListFromString(connectionCursor.getString(channelIdsIndex)))
                connectionAbo.setNoSound(connectionCursor.getInt(noSoundIndex) != 0)
                connectionAbo.setPauseLimit(Converters.myCalendarFromTimestamp(
                        if (connectionCursor.isNull(pauseLimitIndex)) null else connectionCursor.getLong(pauseLimitIndex)))
                connectionAbo.setNotifyDepartureWithoutRTMin(connectionCursor.getInt(withoutRtMinIndex))
                connectionAbo.setNotifyLeadTime(connectionCursor.getInt(leadTimeIndex))
                connectionAbo.setNotifyInitialDelay(connectionCursor.getInt(initialDelayIndex))
                connectionAbo
            } else {
                null
            }
        } finally {
            connectionCursor.close()
            connectionQuery.release()
        }
        // Reached only when connection_abo had no row for the id.
        if (abo == null) {
            val intervalQuery = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE id IS ? LIMIT 1", 1)
            intervalQuery.bindString(1, id)
            daoImpl.database.assertNotSuspendingTransaction()
            val intervalCursor = query(daoImpl.database, intervalQuery, false, null)
            val intervalAbo: IntervalPushAbo? = try {
                val idIndex = getColumnIndexOrThrow(intervalCursor, "id")
                val reqParamsIndex = getColumnIndexOrThrow(intervalCursor, "reqParams")
                val statusIndex = getColumnIndexOrThrow(intervalCursor, "status")
                val weekdaysIndex = getColumnIndexOrThrow(intervalCursor, "selectedWeekdays")
                val partDescriptionIndex = getColumnIndexOrThrow(intervalCursor, "partDescription")
                val monitorFlagsIndex = getColumnIndexOrThrow(intervalCursor, "monitorFlags")
                val endDateIndex = getColumnIndexOrThrow(intervalCursor, "endDate")
                val channelIdsIndex = getColumnIndexOrThrow(intervalCursor, "subscribedChannelIds")
                val noSoundIndex = getColumnIndexOrThrow(intervalCursor, "noSound")
                val pauseLimitIndex = getColumnIndexOrThrow(intervalCursor, "pauseLimit")
                val withoutRtMinIndex = getColumnIndexOrThrow(intervalCursor, "notifyDepartureWithoutRTMin")
                val leadTimeIndex = getColumnIndexOrThrow(intervalCursor, "notifyLeadTime")
                val initialDelayIndex = getColumnIndexOrThrow(intervalCursor, "notifyInitialDelay")
                if (intervalCursor.moveToFirst()) {
                    val requestParams = Converters.connectionRequestParamsFromString(intervalCursor.getString(reqParamsIndex))
                    val loaded = IntervalPushAbo(requestParams)
                    loaded.setId(intervalCursor.getString(idIndex))
                    loaded.setStatus(AboConverters.statusFromString(intervalCursor.getString(statusIndex)))
                    loaded.setSelectedWeekdays(AboConverters.weekdaysFromString(intervalCursor.getString(weekdaysIndex)))
                    loaded.setPartDescription(intervalCursor.getString(partDescriptionIndex))
                    loaded.setMonitorFlags(AboConverters.stringListFromString(intervalCursor.getString(monitorFlagsIndex)))
                    loaded.setEndDate(Converters.myCalendarFromTimestamp(
                            if (intervalCursor.isNull(endDateIndex)) null else intervalCursor.getLong(endDateIndex)))
                    loaded.setSubscribedChannelIds(AboConverters.stringListFromString(intervalCursor.getString(channelIdsIndex)))
                    loaded.setNoSound(intervalCursor.getInt(noSoundIndex) != 0)
                    loaded.setPauseLimit(Converters.myCalendarFromTimestamp(
                            if (intervalCursor.isNull(pauseLimitIndex)) null else intervalCursor.getLong(pauseLimitIndex)))
                    loaded.setNotifyDepartureWithoutRTMin(intervalCursor.getInt(withoutRtMinIndex))
                    loaded.setNotifyLeadTime(intervalCursor.getInt(leadTimeIndex))
                    loaded.setNotifyInitialDelay(intervalCursor.getInt(initialDelayIndex))
                    loaded
                } else {
                    null
                }
            } finally {
                intervalCursor.close()
                intervalQuery.release()
            }
            abo = intervalAbo
        }
        // Reached only when neither connection_abo nor interval_abo had the id.
        if (abo == null) {
            val journeyQuery = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id IS ? LIMIT 1", 1)
            journeyQuery.bindString(1, id)
            daoImpl.database.assertNotSuspendingTransaction()
            val journeyCursor = query(daoImpl.database, journeyQuery, false, null)
            abo = try {
                val idIndex = getColumnIndexOrThrow(journeyCursor, "id")
                val departureLocationIndex = getColumnIndexOrThrow(journeyCursor, "journeyDepartureLocation")
                val arrivalLocationIndex = getColumnIndexOrThrow(journeyCursor, "journeyArrivalLocation")
                val departureTimeIndex = getColumnIndexOrThrow(journeyCursor, "journeyDepartureTime")
                val arrivalTimeIndex = getColumnIndexOrThrow(journeyCursor, "journeyArrivalTime")
                val journeyIndex = getColumnIndexOrThrow(journeyCursor, "journey")
                val statusIndex = getColumnIndexOrThrow(journeyCursor, "status")
                val weekdaysIndex = getColumnIndexOrThrow(journeyCursor, "selectedWeekdays")
                val partDescriptionIndex = getColumnIndexOrThrow(journeyCursor, "partDescription")
                val monitorFlagsIndex = getColumnIndexOrThrow(journeyCursor, "monitorFlags")
                val endDateIndex = getColumnIndexOrThrow(journeyCursor, "endDate")
                val channelIdsIndex = getColumnIndexOrThrow(journeyCursor, "subscribedChannelIds")
                val noSoundIndex = getColumnIndexOrThrow(journeyCursor, "noSound")
                val pauseLimitIndex = getColumnIndexOrThrow(journeyCursor, "pauseLimit")
                val withoutRtMinIndex = getColumnIndexOrThrow(journeyCursor, "notifyDepartureWithoutRTMin")
                val leadTimeIndex = getColumnIndexOrThrow(journeyCursor, "notifyLeadTime")
                val initialDelayIndex = getColumnIndexOrThrow(journeyCursor, "notifyInitialDelay")
                if (journeyCursor.moveToFirst()) {
                    val journey = Converters.journeyFromString(journeyCursor.getString(journeyIndex))
                    val journeyAbo = JourneyPushAbo(journey)
                    journeyAbo.setId(journeyCursor.getString(idIndex))
                    journeyAbo.journeyDepartureLocation = (Converters.locationFromString(journeyCursor.getString(departureLocationIndex)))
                    journeyAbo.journeyArrivalLocation = (Converters.locationFromString(journeyCursor.getString(arrivalLocationIndex)))
                    journeyAbo.journeyDepartureTime = (Converters.myCalendarFromTimestamp(
                            if (journeyCursor.isNull(departureTimeIndex)) null else journeyCursor.getLong(departureTimeIndex)))
                    journeyAbo.journeyArrivalTime = (Converters.myCalendarFromTimestamp(
                            if (journeyCursor.isNull(arrivalTimeIndex)) null else journeyCursor.getLong(arrivalTimeIndex)))
                    journeyAbo.setStatus(AboConverters.statusFromString(journeyCursor.getString(statusIndex)))
                    journeyAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(journeyCursor.getString(weekdaysIndex)))
                    journeyAbo.setPartDescription(journeyCursor.getString(partDescriptionIndex))
                    journeyAbo.setMonitorFlags(AboConverters.stringListFromString(journeyCursor.getString(monitorFlagsIndex)))
                    journeyAbo.setEndDate(Converters.myCalendarFromTimestamp(
                            if (journeyCursor.isNull(endDateIndex)) null else journeyCursor.getLong(endDateIndex)))
                    journeyAbo.setSubscribedChannelIds(AboConverters.stringListFromString(journeyCursor.getString(channelIdsIndex)))
                    journeyAbo.setNoSound(journeyCursor.getInt(noSoundIndex) != 0)
                    journeyAbo.setPauseLimit(Converters.myCalendarFromTimestamp(
                            if (journeyCursor.isNull(pauseLimitIndex)) null else journeyCursor.getLong(pauseLimitIndex)))
                    journeyAbo.setNotifyDepartureWithoutRTMin(journeyCursor.getInt(withoutRtMinIndex))
                    journeyAbo.setNotifyLeadTime(journeyCursor.getInt(leadTimeIndex))
                    journeyAbo.setNotifyInitialDelay(journeyCursor.getInt(initialDelayIndex))
                    journeyAbo
                } else {
                    null
                }
            } finally {
                journeyCursor.close()
                journeyQuery.release()
            }
        }
        // region_abo is tried last. A miss here returns null from the method.
        if (abo == null) {
            val regionQuery = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE id IS ? LIMIT 1", 1)
            regionQuery.bindString(1, id)
            daoImpl.database.assertNotSuspendingTransaction()
            val regionCursor = query(daoImpl.database, regionQuery, false, null)
            abo = try {
                val idIndex = getColumnIndexOrThrow(regionCursor, "id")
                val regionNameIndex = getColumnIndexOrThrow(regionCursor, "regionName")
                val regionIdIndex = getColumnIndexOrThrow(regionCursor, "regionId")
                val statusIndex = getColumnIndexOrThrow(regionCursor, "status")
                val weekdaysIndex = getColumnIndexOrThrow(regionCursor, "selectedWeekdays")
                val partDescriptionIndex = getColumnIndexOrThrow(regionCursor, "partDescription")
                val monitorFlagsIndex = getColumnIndexOrThrow(regionCursor, "monitorFlags")
                val endDateIndex = getColumnIndexOrThrow(regionCursor, "endDate")
                val channelIdsIndex = getColumnIndexOrThrow(regionCursor, "subscribedChannelIds")
                val noSoundIndex = getColumnIndexOrThrow(regionCursor, "noSound")
                val pauseLimitIndex = getColumnIndexOrThrow(regionCursor, "pauseLimit")
                val withoutRtMinIndex = getColumnIndexOrThrow(regionCursor, "notifyDepartureWithoutRTMin")
                val leadTimeIndex = getColumnIndexOrThrow(regionCursor, "notifyLeadTime")
                val initialDelayIndex = getColumnIndexOrThrow(regionCursor, "notifyInitialDelay")
                if (regionCursor.moveToFirst()) {
                    // The region id is an int column and is passed to the RegionPushAbo
                    // constructor.
                    val regionId = regionCursor.getInt(regionIdIndex)
                    val regionAbo = RegionPushAbo(regionId)
                    regionAbo.setId(regionCursor.getString(idIndex))
                    regionAbo.regionName = (regionCursor.getString(regionNameIndex))
                    regionAbo.setStatus(AboConverters.statusFromString(regionCursor.getString(statusIndex)))
                    regionAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(regionCursor.getString(weekdaysIndex)))
                    regionAbo.setPartDescription(regionCursor.getString(partDescriptionIndex))
                    regionAbo.setMonitorFlags(AboConverters.stringListFromString(regionCursor.getString(monitorFlagsIndex)))
                    regionAbo.setEndDate(Converters.myCalendarFromTimestamp(
                            if (regionCursor.isNull(endDateIndex)) null else regionCursor.getLong(endDateIndex)))
                    regionAbo.setSubscribedChannelIds(AboConverters.stringListFromString(regionCursor.getString(channelIdsIndex)))
                    regionAbo.setNoSound(regionCursor.getInt(noSoundIndex) != 0)
                    regionAbo.setPauseLimit(Converters.myCalendarFromTimestamp(
                            if (regionCursor.isNull(pauseLimitIndex)) null else regionCursor.getLong(pauseLimitIndex)))
                    regionAbo.setNotifyDepartureWithoutRTMin(regionCursor.getInt(withoutRtMinIndex))
                    regionAbo.setNotifyLeadTime(regionCursor.getInt(leadTimeIndex))
                    regionAbo.setNotifyInitialDelay(regionCursor.getInt(initialDelayIndex))
                    regionAbo
                } else {
                    null
                }
            } finally {
                regionCursor.close()
                regionQuery.release()
            }
        }
        return abo
    }

    /** The name of the last stop of the list, null if it has none. */
    @JvmStatic
    fun getLastStopName(stops: app.data.push.StopList?): String? {
        if (stops == null || stops.getStopCount() == 0) {
            return null
        }
        return stops.getStop(stops.getStopCount() - 1).getLocation()?.getName()
    }

    // Prefers the real-time time of the requested side, then its planned time,
    // then the same two of the other side; -1 means not set.
    @JvmStatic
    fun getEffectiveTime(stop: Stop, departure: Boolean): Int {
        // For example, with departure=true, departureRealTime -1 and departureTime 1412, the
        // result is 1412. When both are -1, the arrival real-time is tried.
        var time: Int = if (departure) {
            stop.departureRealTime
        } else {
            stop.arrivalRealTime
        }
        if (time == -1) {
            time = if (departure) {
                stop.departureTime
            } else {
                stop.arrivalTime
            }
        }
        if (time == -1) {
            time = if (departure) {
                stop.arrivalRealTime
            } else {
                stop.departureRealTime
            }
        }
        return if (time == -1) (if (departure) stop.arrivalTime else stop.departureTime) else time
    }

    @JvmStatic
    fun <T> kernelNotAvailable(): T {
        // The generic return type lets a call be used where any type is expected. The method
        // always throws.
        throw IllegalStateException("TALNOLOR kernel not available")
    }

    /** The stored subscriptions that are subscribed to the channel. */
    @JvmStatic
    fun getAbosForChannel(dao: EventSource, channelId: String): List<Subscription> =
        getAllAboIds(dao).mapNotNull { getAboById(dao, it) }.filter { channelId in it.subscribedChannelIds }

    @JvmStatic
    fun getAllAboIds(dao: EventSource): List<String> {
        // The ids are joined in table order: connection, interval, journey, region. An id present
        // in two tables appears twice.
        val daoImpl = dao as PushAboDaoImpl
        val connectionQuery = RoomSQLiteQuery.acquire("SELECT id FROM connection_abo", 0)
        daoImpl.database.assertNotSuspendingTransaction()
        val connectionCursor = query(daoImpl.database, connectionQuery, false, null)
        val connectionIds: ArrayList<String> = try {
            // The cursor count presizes each list.
            val ids = ArrayList<String>(connectionCursor.count)
            while (connectionCursor.moveToNext()) {
                ids.add(connectionCursor.getString(0))
            }
            ids
        } finally {
            connectionCursor.close()
            connectionQuery.release()
        }
        val intervalQuery = RoomSQLiteQuery.acquire("SELECT id FROM interval_abo", 0)
        daoImpl.database.assertNotSuspendingTransaction()
        val intervalCursor = query(daoImpl.database, intervalQuery, false, null)
        val intervalIds: ArrayList<String> = try {
            val ids = ArrayList<String>(intervalCursor.count)
            while (intervalCursor.moveToNext()) {
                ids.add(intervalCursor.getString(0))
            }
            ids
        } finally {
            intervalCursor.close()
            intervalQuery.release()
        }
        val connectionAndIntervalIds = connectionIds + intervalIds
        val journeyQuery = RoomSQLiteQuery.acquire("SELECT id FROM journey_abo", 0)
        daoImpl.database.assertNotSuspendingTransaction()
        val journeyCursor = query(daoImpl.database, journeyQuery, false, null)
        val journeyIds: ArrayList<String> = try {
            val ids = ArrayList<String>(journeyCursor.count)
            while (journeyCursor.moveToNext()) {
                ids.add(journeyCursor.getString(0))
            }
            ids
        } finally {
            journeyCursor.close()
            journeyQuery.release()
        }
        val withJourneyIds = connectionAndIntervalIds + journeyIds
        val regionQuery = RoomSQLiteQuery.acquire("SELECT id FROM region_abo", 0)
        daoImpl.database.assertNotSuspendingTransaction()
        val regionCursor = query(daoImpl.database, regionQuery, false, null)
        val regionIds: ArrayList<String> = try {
            val ids = ArrayList<String>(regionCursor.count)
            while (regionCursor.moveToNext()) {
                ids.add(regionCursor.getString(0))
            }
            ids
        } finally {
            regionCursor.close()
            regionQuery.release()
        }
        return withJourneyIds + regionIds
    }

    // Stored preferences are cleared when their config version is no longer compatible.
    @JvmStatic
    fun openMapPreferences(configuration: MapConfiguration, requestId: String?): KeyValueStore {
        // The storage name joins the config key and the request id. For example, key "base" with a
        // null id gives "map_preferences_base_null".
        val result = PushManager.getSharedStorage(String.format("map_preferences_%s_%s", configuration.key, requestId))
        // The shared storage must be a ReminderMap, because clear and the version keys are
        // used on it.
        val storage = result as ReminderMap
        val storedVersion = storage.get("configVersion")
        // Only an existing, incompatible version clears the storage. A first open, with nothing
        // stored, keeps everything.
        if (storedVersion != null && !configuration.isCompatibleVersion(storedVersion)) {
            storage.clear()
        }
        // The current version is written after any clear, so the next open compares against it.
        storage.put("configVersion", configuration.persistenceVersionCode)
        return result
    }

    @JvmStatic
    fun ShapeStyle.toStrokePattern(): List<PatternItem>? {
        // Ordinal 1 gives dots with 10 px gaps, and 2 gives 20 px dashes with 20 px gaps. Other
        // ordinals give null, which Maps draws as a solid line.
        return when (ordinal) {
            1 -> listOf<PatternItem>(Dot(), Gap(10.0f))
            2 -> listOf<PatternItem>(Dash(20.0f), Gap(20.0f))
            else -> null
        }
    }

    @JvmStatic
    fun displayText(date: CalendarDate): String {
        // The seconds are always omitted, so the result ends in "00".
        return formatHciTime(date)
    }

    /**
     * The list must be mutable, because the messages are appended to it with index left at 0.
     */
    @JvmStatic
    fun addMessages(list: List<Message>, messages: List<HCIMessage>?, common: HCICommon?, flag: Boolean, text: String?) {
        (list as MutableList<Message>).addHciMessages(messages, common, flag, text)
    }

    /**
     * The activity's default factory is used, and owner is registered under key.
     */
    @JvmStatic
    fun viewModelProvider(activity: ComponentActivity, owner: LifecycleOwner, key: String): ViewModelProvider {
        return activity.scopedViewModelProvider(owner, key)
    }

}
