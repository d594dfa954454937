package app.talnolor.util

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import app.FilterContext
import app.Location2
import app.data.push.OperationDays
import app.data.push.RouteKey
import app.data.push.Segment
import app.push.abo2.EventSource
import app.clientinfo.ClientConfig
import app.data.clientinfo.ClientInfo
import app.data.impl.OperationDaysImpl
import app.kernel.RequestStatus
import app.kernel.RequestStatus.ErrorCode
import app.conn.search.ConnectionRequestParams
import app.location.request.LocationRepository
import app.location.request.LocationRequestParams
import app.display.Result
import app.hci.request.filter.AppConnectionFilter
import app.net.PushManager
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.hci.handler.options.HciOptionHandler
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIPlatform
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceDays
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.utils.AppUtils
import java.util.AbstractMap
import java.util.LinkedList
import kotlinx.coroutines.runBlocking
import app.talnolor.util.g

fun searchLocationsBlocking(repository: LocationRepository, vararg requestParams: LocationRequestParams): Result<List<Location>> = try {
    // Blocks the calling thread. Interruption becomes a Failure, and other exceptions propagate.
    runBlocking { repository.search(*requestParams) }
} catch (e: InterruptedException) {
    Result.Failure(e)
}

fun com.google.gson.JsonObject.toggleFlag(key: String, flag: Boolean) {
    when {
        // A false flag removes the key instead of storing false.
        flag -> a.put(key, l(true))
        else -> a.remove(key)
    }
}

fun resolveUrlPlaceholders(url: String): String {
    // Matches tokens like "__user_id__": alphanumeric words joined by single underscores.
    // Placeholders that resolve to null are left in the URL unchanged.
    val placeholderRegex = "__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__".toRegex()

    var eventUrl = url
    for (matchResult in placeholderRegex.findAll(url)) {
        val value = matchResult.groupValues.getOrNull(1)?.let { resolveConfigValue(it) }
        // The replacement covers every occurrence of the token, so a repeated placeholder is
        // resolved once.
        if (value != null) eventUrl = eventUrl.replace(matchResult.value, value)
    }
    return eventUrl
}

fun buildServiceDays(days: HCIServiceDays?, beginFP: String, endFP: String): OperationDays {
    val beginDate = parseTalnolorDate(beginFP)
    val endDate = parseTalnolorDate(endFP)
    val sbBits = StringBuilder()

    if (days?.sDaysR != null) sbBits.append(days.sDaysR)
    if (days?.sDaysI != null) {
        if (days.sDaysR != null) sbBits.append(", ")
        sbBits.append(days.sDaysI)
    }

    val daysBitField =
        if (days != null && days.sDaysB != null) {
            // convert hex string into bits
            // bits are in continuous format from begin day (first parameter) to end day (second parameter)
            // the joined bits are cut to the number of days from begin day to end day

            val len = endDate.getDayIndex() - beginDate.getDayIndex() + 1    // determined bit length from both parameters

            // Each hex digit expands to 4 bits, most significant first, and the result is cut to
            // the day span. For example, "A3" over 6 days gives "10100011" cut to "101000". sDaysB
            // must cover at least len days or substring throws, and a non-hex character throws
            // NumberFormatException.
            val hex = days.sDaysB
            val bits = CharArray(hex.length * 4)
            for (i in hex.indices) {
                val hexToBin = String.format("%4s", Integer.toBinaryString(hex[i].toString().toInt(16))).replace(' ', '0')
                for (j in 3 downTo 0) bits[i * 4 + j] = hexToBin[j]
            }
            String(bits).substring(0, len)
        } else null

    return OperationDaysImpl(beginDate, endDate, daysBitField, sbBits.toString())
}

fun EventSource.updateAboChannelIds(channelIds: List<String>) {
    updateConnectionAboChannelIds(channelIds)
    updateIntervalAboChannelIds(channelIds)
    updateJourneyAboChannelIds(channelIds)
    updateRegionAboChannelIds(channelIds)
}

fun ConnectionRequestParams.applyJourneyFilters(map: Map<String, HciOptionHandler>) {
    // Filters are rebuilt unless filterMode is 2 and filters already exist. Request filters come
    // before option filters.
    if (filterMode != 2 || journeyFilters == null) {
        val filters = LinkedList<HCIJourneyFilter>()
        AppConnectionFilter.addRequestFilters(filters, this)
        AppConnectionFilter.addOptionFilters(filters, null, this, map)
        val data = ArrayList<RouteKey>()
        for (filter in filters) {
            // Each filter is written as "type:mode:value:meta:locIdx" and parsed back into a
            // RouteKey.
            data.add(RouteKey.parse(String.format("%s:%s:%s:%s:%s", filter.getType(), filter.getMode(), filter.getValue(), filter.getMeta(), filter.getLocIdx())))
        }
        journeyFilters = data
    }
}

fun replaceIntPlaceholder(url: String, placeholder: String, value: Int): String {
    return replacePlaceholders(url, placeholder, value.toString())
}

fun HCIConSection.getPartialSearchContext(departure: Boolean): String? = when {
    departure -> dep?.psCtxArrE
    else -> arr?.psCtxDepL
}

fun updateServerClientInfo(context: Context, clientInfo: ClientInfo) {
    val clientInfoKey = "serversideclientinfokey"
    val storage = PushManager.getSharedStorage("serversideclientinfo")
    when {
        // The config is stored only while the version state is not OK. Otherwise any stored entry
        // is removed.
        clientInfo.getVersionState() != ClientInfo.VersionState.OK -> {
            val clientConfig = ClientConfig().apply {
                this.clientInfo = clientInfo
                appVersion = AppUtils.getAppVersion()
                language = context.getString(R.string.haf_config_language_key2)
            }
            val objString = com.google.gson.Gson().l(clientConfig)
            storage.put(clientInfoKey, objString)
        }
        storage.contains(clientInfoKey) -> storage.remove(clientInfoKey)
    }
}

fun String?.splitCamelCase(): String? {
    if (this == null || this.length < 2) return this

    val stringBuilder = StringBuilder(substring(0, 1))
    for (i in 1 until length) {
        // A space goes only between two consecutive capitals: "ABc" becomes "A Bc", and
        // "camelCase" is unchanged.
        if (this[i].isUpperCase() && this[i - 1].isUpperCase()) stringBuilder.append(" ")
        stringBuilder.append(this[i])
    }
    return stringBuilder.toString()
}

/**
 * Supports the three placeholder syntaxes $(name), %(name) and {name}. For example, scaleUrl turns
 * "img{scale}.png" into "img2.png" on high-density screens.
 */
fun replacePlaceholders(url: String, placeholder: String, replacement: String): String {
    return url.replace("\$($placeholder)", replacement)
            .replace("%($placeholder)", replacement)
            .replace("{$placeholder}", replacement)
}

// maps by the ordinal of HCIPlatformType
fun HCIPlatform?.toPlatform(): Platform? =
        if (this == null) null
        else Platform(txt, when (type?.ordinal) {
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
            // Ordinal 9 is not listed and falls through to UNKNOWN.
            10 -> TalnolorDataTypes.PlatformType.IGNORE
            else -> TalnolorDataTypes.PlatformType.UNKNOWN
        })

fun View.setBackgroundRadius(radius: Float) {
    val background = this.background
    // Acts only when the radius actually changes, so w() is not called redundantly.
    if (background is g && background.h.o != radius) {
        background.h.o = radius
        background.w()
    }
}

fun AbstractMap<Int?, MutableList<Location2>>.addToGroupedList(key: Int?, segment: Segment, context: FilterContext) {
    if (this[key] != null) {
        var added = false
        for (keyList in this[key]!!) {
            val s = keyList.getSegment()
            // A segment joins the first entry that matches on name, destination, origin and end
            // location name. Otherwise it starts a new entry.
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
            this[key]!!.add(Location2(segment, context))
        }
    } else {
        this[key] = LinkedList()
        this[key]!!.add(Location2(segment, context))
    }
}

fun scaleUrl(url: String, highDensity: Boolean): String {
    return replacePlaceholders(url, "scale", if (highDensity) "2" else "1")
}

// maps by the ordinals of HCICoreError and HCIServiceError
fun HCIResult?.toResponseError(error2: HCIServiceError?): RequestStatus? {
    // A missing result is reported as an empty response, never as null.
    if (this == null) return RequestStatus(ErrorCode.RESPONSE_EMPTY, null)

    // Only the first service result's error text is shown. It is parsed as HTML, using the flag
    // overload from API 24 on.
    val messages = svcResL?.firstOrNull()?.errTxtOut?.let {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            else -> @Suppress("DEPRECATION") Html.fromHtml(it)
        }
    }

    return when {
        // Core error ordinal 8 defers to the service error. A null service error or ordinal 71
        // yields null, which reports no error.
        err?.ordinal == 8 -> (when (error2?.ordinal) {
            null -> null
            0, 9, 11, 13, 58, 73, 77 -> ErrorCode.REQUEST_INVALID
            53 -> ErrorCode.INVALID_CAPTCHA_TOKEN
            65 -> ErrorCode.CGI_MEMORY
            68 -> ErrorCode.CGI_COMMUNICATION
            66 -> ErrorCode.REQUEST_UNSUPPORTED
            71 -> null
            59 -> ErrorCode.LOCATIONS_TOO_CLOSE
            60 -> ErrorCode.SOT_EARLY
            61 -> ErrorCode.SOT_LATE
            75 -> ErrorCode.PLANRT_TOO_OLD
            89 -> ErrorCode.SOT_AFTER_ARRIVAL
            90 -> ErrorCode.SOT_BEFORE_START
            91 -> ErrorCode.SOT_TRAIN_CANCELLED
            14, 70, 76, 93, 95 -> ErrorCode.CGI_FAIL
            else -> if (error2?.name?.startsWith("H_") == true) try {
                ErrorCode.valueOf(error2.name)
            } catch (e: Exception) {
                ErrorCode.CGI_FAIL
            }
            else ErrorCode.UNKNOWN
        })?.let { RequestStatus(it, "$error2", messages) }
        else -> (when (err?.ordinal) {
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
