package app.talnolor.util

import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.data.push.Connection
import app.data.push.ConnectionList
import app.data.push.IndexedList
import app.data.push.Leg2
import app.core.data.MyCalendar
import app.data.push.Trip
import app.core.data.clientinfo.ClientInfoResult
import app.push.abo2.EventSource
import app.push.abo2.PushAboDaoImpl
import app.ui.base.ScreenFragment
import app.core.utils.ConnectionTimes
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.TalnolorDataTypes.RealtimeMode
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCILocationType
import de.talnolor.hci.model.HCIRTMode
import de.talnolor.hci.model.HCIResult
import java.util.Calendar
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.LifecycleOwner
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.google.crypto.tink.shaded.protobuf.Internal
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import s.c.b.a.z.a.e1
import com.google.crypto.tink.shaded.protobuf.ArrayDecoders.Registers
import s.c.b.a.z.a.f
import s.c.b.a.z.a.i
import s.c.b.a.z.a.i0
import s.c.b.a.z.a.n
import s.c.b.a.z.a.t0
import s.c.b.a.z.a.w_2
import s.c.b.a.z.a.z

fun talnolorViewModelScopeKey(fragment: Fragment): String {
    // The key belongs to this fragment instance; identity hash codes are not guaranteed unique.
    return Integer.toHexString(System.identityHashCode(fragment))
}

/**
 * Generates a CMAC Subkey from a {@code block}.
 *
 * @param block input bytes, must be of size 128 bit.
 * @return generated cmac subkey from block.
 */
fun generateCmacSubkey(block: ByteArray): ByteArray {
    // CMAC subkeys are derived from exactly one 16-byte block; any other size is rejected before
    // indexing.
    if (block.size != 16) {
        throw IllegalArgumentException("value must be a block.")
    }

    val subkey = ByteArray(16)
    for (i in 0 until 16) {
        // Shift a left.
        subkey[i] = (block[i].toInt() shl 1 and 0xFE).toByte()
        // The last byte has no following byte, so its lowest bit stays zero before the constant is
        // applied.
        if (i < 0xF) {
            // Set "a << 1 rightmost bit" to first bit of a shifted to the right.
            subkey[i] = (subkey[i].toInt() or ((block[i + 1].toInt() shr 7) and 0x1)).toByte()
        }

    }
    // 0x87 if the most significant bit of the block is set, 0 otherwise
    val konstantator = (block[0].toInt() shr 7) and 0x87
    // The block byte is sign-extended by toInt(), so shr 7 yields all ones when its top bit is set
    // and zero otherwise; masking with 0x87 then gives either the full constant or nothing, with
    // no branch.
    subkey[0xF] = (subkey[0xF].toInt() xor konstantator).toByte()
    return subkey
}

fun toClientInfoResult(hciResult: HCIResult?): ClientInfoResult {
    if (hciResult != null) {
        val cInfo = hciResult.getCInfo()
        if (cInfo != null) {
            var versionState: ClientInfoResult.VersionState
            val code = cInfo.getCode()
            versionState = if (code != null) {
                // The mapping uses the enum ordinal, so reordering the code enum's constants
                // changes the result. A null or unknown code counts as OK.
                when (code.ordinal) {
                    0 ->
                        ClientInfoResult.VersionState.OK
                    1 ->
                        ClientInfoResult.VersionState.DENIED
                    2 ->
                        ClientInfoResult.VersionState.ANNOTATED
                    else ->
                        ClientInfoResult.VersionState.OK
                }
            } else {
                ClientInfoResult.VersionState.OK
            }
            return ClientInfoResult(versionState, cInfo.getMsg(), cInfo.getUrl())
        }
    }
    // A null result or a missing cInfo is treated as OK with no message or URL.
    return ClientInfoResult(ClientInfoResult.VersionState.OK, null, null)
}

fun talnolorViewModelStore(fragment: Fragment, activity: ComponentActivity): ViewModelStore {
    return activity.scopedStore(fragment, talnolorViewModelScopeKey(fragment))
}

fun hexToBytes(hexString: String): ByteArray {
    if (hexString.length % 2 != 0) {
        throw IllegalArgumentException("Expected a string of even length")
    }
    val result = ByteArray(hexString.length / 2)
    for (i in result.indices) {
        // Character.digit accepts upper and lower case and returns -1 for anything that is not a
        // hex digit.
        val high = Character.digit(hexString[i * 2], 16)
        val low = Character.digit(hexString[i * 2 + 1], 16)
        if (high == -1 || low == -1) {
            throw IllegalArgumentException("input is not hexadecimal")
        }
        // Values above 127 wrap to negative bytes. For example, "0aFF" gives 0x0A and -1.
        result[i] = (high * 16 + low).toByte()
    }
    return result
}

fun buildPushDescription(context: Context, isNewsChannelAbo: Boolean, messagesNewCount: Int,
                         messagesCount: Int, line: String?, origin: String?, destination: String?): String {
    var messagesPostfix = ""
    // A new-message count takes precedence; at most one postfix is added, and it is empty when
    // both counts are zero.
    if (messagesNewCount > 0) {
        messagesPostfix = StringBuilder(messagesPostfix)
                .append(context.getString(R.string.haf_descr_push_new_messages_available))
                .toString()
    } else if (messagesCount > 0) {
        messagesPostfix = StringBuilder(messagesPostfix)
                .append(context.getString(R.string.haf_descr_push_messages_available)).toString()
    }

    // The news-channel text has no line argument.
    return if (!isNewsChannelAbo) {
        context.getString(R.string.haf_descr_push_connection_alert, line, origin, destination,
                messagesPostfix)
    } else {
        context.getString(R.string.haf_descr_push_news_channel, origin, destination,
                messagesPostfix)
    }
}

fun hasAnyAbo(source: EventSource): Boolean {
    // Throws ClassCastException for any EventSource that is not a PushAboDaoImpl.
    val impl = source as PushAboDaoImpl
    val _statement =
            RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo LIMIT 1)", 0)
    impl.__db.b()
    val _cursor = DBUtil.query(impl.__db, _statement, false, null)
    try {
        val _result: Boolean
        if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp != 0
        } else {
            _result = false
        }
        // The tables are checked in order, and the first non-empty one returns true; the finally
        // block still closes the cursor and releases the statement.
        if (_result) {
            return true
        }
    } finally {
        _cursor.close()
        _statement.g()
    }
    val _statement_1 =
            RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM interval_abo LIMIT 1)", 0)
    impl.__db.b()
    val _cursor_1 = DBUtil.query(impl.__db, _statement_1, false, null)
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
        _statement_1.g()
    }
    val _statement_2 =
            RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM journey_abo LIMIT 1)", 0)
    impl.__db.b()
    val _cursor_2 = DBUtil.query(impl.__db, _statement_2, false, null)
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
        _statement_2.g()
    }
    val _statement_3 = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM region_abo LIMIT 1)",
            0)
    impl.__db.b()
    val _cursor_3 = DBUtil.query(impl.__db, _statement_3, false, null)
    try {
        val _result_3: Boolean
        if (_cursor_3.moveToFirst()) {
            val _tmp_3: Int
            _tmp_3 = _cursor_3.getInt(0)
            _result_3 = _tmp_3 != 0
        } else {
            _result_3 = false
        }
        return _result_3
    } finally {
        _cursor_3.close()
        _statement_3.g()
    }
}

/*
 * Wire format for a length-delimited bytes field.
 */
@Throws(InvalidProtocolBufferException::class)
fun parseBytesField(data: ByteArray, position: Int, state: Registers): Int {
    val length: Int
    var offset = readVarint32(data, position, state)
    length = state.a
    // A negative length comes from a varint too large for an int.
    if (length < 0) {
        throw InvalidProtocolBufferException.f()
    }
    if (length > data.size - offset) {
        throw InvalidProtocolBufferException.h()
    }
    // A zero length stores i.f without calling i.h.
    if (length == 0) {
        state.c = i.f
        return offset
    }
    val value = i.h(data, offset, length)
    offset += length
    state.c = value
    return offset
}

fun getDelayMinutes(connection: Connection, sectionIndex: Int, referenceTime: MyCalendar): Int {
    // The result is the difference of the two dayNumber() values.
    return ConnectionTimes.getSectionTime(connection, connection.getSection(sectionIndex),
            true).dayNumber() - referenceTime.dayNumber()
}

fun isSameDayInJourney(refTime: MyCalendar?, journey: ConnectionList?): Boolean {
    // Missing input is treated as the same day.
    if (refTime == null || journey == null) {
        return true
    }
    val refTimeDay = refTime.dayNumber()
    val useCalendar = journey.requestParams.useCalendar
    // search in connections
    for (i in 0 until journey.count) {
        val stop = journey.getConnection(i)
        if (stop != null) {
            val calendarDate = stop.calendar
            if (useCalendar && calendarDate != null) {
                if (calendarDate.dayNumber() == refTimeDay) {
                    return true
                }
            } else {
                val departureTime = getDepartureTime(stop).dayNumber()
                if (departureTime == refTimeDay) {
                    return true
                }
            }
        }
    }
    // search in start & end connection
    var isSame = true
    val lastJourney = journey.last
    val firstJourney = journey.first
    if (useCalendar) {
        isSame = ((lastJourney != null && lastJourney.calendar.dayNumber() == refTimeDay)
                || (firstJourney != null && firstJourney.calendar.dayNumber() == refTimeDay))
    } else {
        if (((lastJourney == null) || (getDepartureTime(lastJourney).dayNumber() != refTimeDay))
                && ((firstJourney == null) || (getDepartureTime(firstJourney).dayNumber() != refTimeDay))) {
            isSame = false
        }
    }
    return isSame
}

/**
 * Takes four bytes in little-endian order and converts them into an int.
 *
 * @param data the buffer to get bytes from
 * @param position the position in the buffer to get bytes from
 * @return the int
 */
fun readLittleEndianInt(data: ByteArray, position: Int): Int {
    // Masking each byte with 0xFF stops sign extension from overwriting the higher bytes. For
    // example, bytes 01 00 00 80 give 0x80000001, a negative int.
    return ((data[position].toInt() and 0xFF)
            or ((data[position + 1].toInt() and 0xFF) shl 8)
            or ((data[position + 2].toInt() and 0xFF) shl 16)
            or ((data[position + 3].toInt() and 0xFF) shl 24))
}

fun Connection.indexOfRealtimeStatus(): Int {
    // Only the first priority2 sections are searched; -1 means none of them is a Leg2.
    for (i in 0 until priority2) {
        if (getSection(i) is Leg2) {
            return i
        }
    }
    return -1
}

/**
 * For example, the placeholder "scale" matches "$(scale)", "%(scale)" and "{scale}".
 */
fun containsPlaceholder(url: String, placeholder: String) =
    (url.contains("$(" + placeholder + ")")
            || url.contains("%(" + placeholder + ")")
            || url.contains("{" + placeholder + "}"))

/**
 * Takes eight bytes in little-endian order and converts them into a long.
 *
 * @param data the buffer to get bytes from
 * @param position the position in the buffer to get bytes from
 * @return the long
 */
fun readLittleEndianLong(data: ByteArray, position: Int) = (
    (data[position].toLong() and 0xFF)
    or ((data[position + 1].toLong() and 0xFF) shl 8)
    or ((data[position + 2].toLong() and 0xFF) shl 16)
    or ((data[position + 3].toLong() and 0xFF) shl 24)
    or ((data[position + 4].toLong() and 0xFF) shl 32)
    or ((data[position + 5].toLong() and 0xFF) shl 40)
    or ((data[position + 6].toLong() and 0xFF) shl 48)
    or ((data[position + 7].toLong() and 0xFF) shl 56))

fun firstStringItem(items: IndexedList<String>?): String? =
        if (items != null && items.size > 0) items[0].item else null

fun isHighDensityScreen(context: Context): Boolean {
    // A density of 2 corresponds to xhdpi, so xhdpi and higher count as high density.
    return context.resources.displayMetrics.density >= 2
}

/*
 * Parses a group message that ends with the given end tag.
 */
fun parseMessage(schema: e1<*>, data: ByteArray, position: Int,
                 limit: Int, tag: Int, state: Registers): Int {
    @Suppress("UNCHECKED_CAST")
    val messageSchema = schema as t0<Any?>
    val message = messageSchema.i()
    val finishedPosition = messageSchema.K(message, data, position, limit, tag, state)
    messageSchema.e(message)
    state.c = message
    return finishedPosition
}

fun parseTalnolorDate(date: String?): MyCalendar {
    val hci_cal = MyCalendar()
    // The calendar starts at time 0, so null, unparseable or too-short input is returned as time
    // 0.
    hci_cal.timeInMillis = 0
    try {
        if (date != null) {
            val i = Integer.parseInt(date)
            // Values below 10000 have no year part and leave the calendar untouched.
            if (i >= 10000) {
                val d = i % 100
                val m = i % 10000 / 100
                var y = i / 10000
                // Two-digit years are placed in the 2000s.
                if (y < 100) {
                    y += 2000
                }
                hci_cal[Calendar.DAY_OF_MONTH] = d
                // Calendar months are zero-based.
                hci_cal[Calendar.MONTH] = m - 1
                hci_cal[Calendar.YEAR] = y
            }
        }
    } catch (e: Exception) {
        Log.i("HciUtils", e.javaClass.toString() + " on converting date '" + date + "'", e)
    }
    return hci_cal
}

fun hasScalePlaceholder(url: String) =
        containsPlaceholder(url, "scale")

/*
 * Wire format for a length-delimited non-group message.
 */
@Throws(InvalidProtocolBufferException::class)
fun parseLengthDelimited(schema: e1<*>, data: ByteArray, position: Int,
                         limit: Int, state: Registers): Int {
    var offset = position
    // A non-negative first byte is a complete one-byte varint below 128; a negative byte has the
    // continuation bit set, so the slow reader continues from there.
    var length = data[offset++].toInt()
    if (length < 0) {
        offset = readVarint32Slow(length, data, offset, state)
        length = state.a
    }
    // The length is checked against limit, not data.size, so a nested message can never read past
    // its enclosing field.
    if (length < 0 || length > limit - offset) {
        throw InvalidProtocolBufferException.h()
    }
    @Suppress("UNCHECKED_CAST")
    val messageSchema = schema as e1<Any?>
    val message = messageSchema.i()
    // The end offset comes from the declared length, not from where the schema stopped reading.
    val finishedOffset = offset + length
    messageSchema.b(message, data, offset, finishedOffset, state)
    messageSchema.e(message)
    state.c = message
    return finishedOffset
}

fun parseTalnolorDateTime(date: String?, time: String?): MyCalendar {
    var hci_cal: MyCalendar
    try {
        // A null time throws here and, like any parse failure, yields a calendar at time 0 rather
        // than the date alone.
        val t = Integer.parseInt(time!!)
        // Days fold into hours, so "1020530" gives hh = 24 + 2 = 26, mm = 5, ss = 30; hours above
        // 23 go to the calendar unchanged.
        val hh = 24 * (t / 1000000) + t / 10000 % 100
        val mm = t / 100 % 100
        val ss = t % 100
        hci_cal = parseTalnolorDate(date)
        hci_cal[Calendar.HOUR_OF_DAY] = hh
        hci_cal[Calendar.MINUTE] = mm
        hci_cal[Calendar.SECOND] = ss
    } catch (e: Exception) {
        Log.i("HciUtils", e.javaClass.toString() + " on converting date '" + date + "', time '" +
                time + "'", e)
        hci_cal = MyCalendar()
        hci_cal.timeInMillis = 0
    }

    return hci_cal
}

/**
 * @return the index of the first connection with same title as connection
 */
fun indexOfByName(context: List<Connection>, connection: Connection): Int {
    val title = connection.title
    var matchingTitle = -1
    var i = 0
    // Returns the first match only, or -1 when no title matches.
    while (matchingTitle == -1 && i < context.size) {
        if (title.equals(context[i].title)) {
            matchingTitle = i
        }
        i++
    }
    return matchingTitle
}

/**
 * Parses consecutive length-delimited messages sharing [currentTag] into [target].
 */
@Throws(InvalidProtocolBufferException::class)
fun parseRepeatedMessages(schema: e1<*>,
                          currentTag: Int,
                          data: ByteArray,
                          position: Int,
                          limit: Int,
                          target: Internal.ProtobufList<*>,
                          state: Registers): Int {
    var offset = position
    @Suppress("UNCHECKED_CAST")
    val repeated = target as MutableList<Any?>
    var nextOffset = parseLengthDelimited(schema, data, offset, limit, state)
    repeated.add(state.c)
    while (nextOffset < limit) {
        var nextPos = readVarint32(data, nextOffset, state)
        if (currentTag != state.a) {
            // A different tag ends this run; the offset before that tag is returned so the caller
            // reads the tag again itself.
            return nextOffset
        }
        nextOffset = parseLengthDelimited(schema, data, nextPos, limit, state)
        repeated.add(state.c)
    }
    return nextOffset
}

fun parseTalnolorTime(time: String?): Int {
    if (time == null || time.length == 0) {
        return -1
    }
    try {
        // Seconds are dropped. For example, "1020530" gives 2400 * 1 + 2 * 100 + 5 = 2605. Null,
        // empty or unparseable input gives -1.
        val t = Integer.parseInt(time)
        // Days are folded into the hours: result is hours * 100 + minutes
        return 2400 * (t / 1000000) + (t % 1000000 / 10000) * 100 + t % 10000 / 100
    } catch (e: Exception) {
        Log.i("HciUtils", e.javaClass.toString() + " on converting time '" + time + "'",
                e)
        return -1
    }
}

fun isViewAbandoned(owner: LifecycleOwner, livingTopLevelViews: Collection<ScreenFragment>): Boolean {
    var o: LifecycleOwner? = owner
    while (true) {
        // The walk stops as not abandoned at the first owner that is not a ScreenFragment or that
        // is a living top-level view.
        if (o !is ScreenFragment || livingTopLevelViews.contains(o)) {
            break
        }
        // parentFragment takes precedence over parentOwner.
        if (o.parentFragment != null) {
            o = o.parentFragment
        } else if (o.parentOwner != null) {
            o = o.parentOwner
        } else {
            // this is a free floating view that is not alive anymore
            return true
        }
    }
    return false
}

/** Reads a packed list of varint-encoded booleans. */
@Throws(InvalidProtocolBufferException::class)
fun parsePackedBools(data: ByteArray,
                     position: Int,
                     target: Internal.ProtobufList<*>,
                     state: Registers): Int {
    var offset = position
    val list = target as f
    offset = readVarint32(data, offset, state)
    val finalOffset = state.a + offset

    while (offset < finalOffset) {
        // Each bool is decoded as a full varint, so any non-zero value, even one wider than a
        // byte, counts as true.
        offset = readVarint64(data, offset, state)
        list.f(state.b != 0L)
    }

    // A varint running past the declared packed length ends beyond finalOffset and is rejected
    // here.
    if (offset != finalOffset) {
        throw InvalidProtocolBufferException.h()
    }
    return offset
}

fun GeoPoint.toHciCoord(): HCICoord {
    val coord = HCICoord()
    coord.x = this.longitudeE6
    coord.y = this.latitudeE6
    return coord
}

fun isAndroidRuntime(): Boolean {
    return try {
        // Passing false skips static initialisation, and a null loader asks the bootstrap loader,
        // which holds framework classes only on Android.
        Class.forName("android.app.Application", false, null)
        true
    } catch (ignored: Exception) {
        false
    }
}

fun RealtimeMode?.toHciRtMode() =
        when (this?.ordinal) {
            1 -> HCIRTMode.OFF
            2 -> HCIRTMode.HYBRID
            else -> HCIRTMode.SERVER_DEFAULT
        }

/** Read a `double` field list from the buffer.  */
@Throws(InvalidProtocolBufferException::class)
fun parsePackedDoubles(data: ByteArray,
                       position: Int,
                       target: Internal.ProtobufList<*>,
                       state: Registers): Int {
    var offset = position
    val list = target as n
    offset = readVarint32(data, offset, state)
    val finalOffset = state.a + offset

    // Each element takes 8 bytes, so the declared length must be a multiple of 8 or the check
    // below throws.
    while (offset < finalOffset) {
        list.f(java.lang.Double.longBitsToDouble(readLittleEndianLong(data, offset)))
        offset += Long.SIZE_BYTES
    }

    if (offset != finalOffset) {
        throw InvalidProtocolBufferException.h()
    }

    return offset
}

/** Format String needed, "yyyyMMdd" */
fun MyCalendar.toHciDateFormat() = toIso8601Date().replace("-", "")

/** @return true in case the current time is not before the start of the connection */
fun isInPast(connection: Connection): Boolean {
    val journeyStart = MyCalendar(connection.calendar.dayNumber(), connection.origin2.timeZone())
    return MyCalendar().toUnixTime() >= journeyStart.toUnixTime()
}

/** Returns the little-endian elements in the list. */
@Throws(InvalidProtocolBufferException::class)
fun parsePackedFixed32(data: ByteArray,
                       position: Int,
                       target: Internal.ProtobufList<*>,
                       state: Registers): Int {
    var offset = position
    val list = target as z
    offset = readVarint32(data, offset, state)
    val finalOffset = state.a + offset

    // Each element takes 4 bytes, so the declared length must be a multiple of 4 or the check
    // below throws.
    while (offset < finalOffset) {
        list.f(readLittleEndianInt(data, offset))
        offset += Int.SIZE_BYTES
    }

    if (offset != finalOffset) {
        throw InvalidProtocolBufferException.h()
    }

    return offset
}

fun GeoRect.toHciGeoRect(): HCIGeoRect {
    val geoRect = HCIGeoRect()
    val llCoord = getLowerLeft().toHciCoord()
    geoRect.llCrd = llCoord
    val urCoord = getUpperRight().toHciCoord()
    geoRect.urCrd = urCoord
    return geoRect
}

fun isFeatureEnabled(trip: Trip): Boolean {
    return MainConfig.instance.isMultiStationTableEnabled
            && 1 != trip.timeline.info.type
}

/** Returns the little-endian elements in the list. */
@Throws(InvalidProtocolBufferException::class)
fun parsePackedFixed64(data: ByteArray,
                       position: Int,
                       target: Internal.ProtobufList<*>,
                       state: Registers): Int {
    var offset = position
    val list = target as i0
    offset = readVarint32(data, offset, state)
    val finalOffset = state.a + offset

    while (offset < finalOffset) {
        list.f(readLittleEndianLong(data, offset))
        offset += Long.SIZE_BYTES
    }

    if (offset != finalOffset) {
        throw InvalidProtocolBufferException.h()
    }

    return offset
}

fun Location?.toHciLocation(): HCILocation? {

    return if (this == null) {
        null
    } else {
        val hciLocation = HCILocation()

        // A remote id takes precedence over everything else, and a country alone becomes a
        // wildcard station.
        if (this.remoteId != null) {
            hciLocation.lid = this.remoteId
            hciLocation.eteId = this.createKey()
        } else if (this.country != null) {
            hciLocation.name = "*"
            hciLocation.type = HCILocationType.S
        } else {
            hciLocation.name = this.originalName
            when (this.type) {
                1 -> hciLocation.type = HCILocationType.S
                2 -> hciLocation.type = HCILocationType.A
                3 -> hciLocation.type = HCILocationType.P
                4 -> hciLocation.type = HCILocationType.C
                8 -> hciLocation.type = HCILocationType.HL
                9 -> hciLocation.type = HCILocationType.MCP
                else -> hciLocation.type = HCILocationType.ALL
            }

            // A coordinate of exactly 0,0 is treated as absent and not sent.
            if (this.x != 0 || this.y != 0) {
                val crd = HCICoord()
                crd.x = this.x
                crd.y = this.y
                hciLocation.crd = crd
            }

            // A station number of 0 means none.
            if (this.stationNumber != 0) {
                hciLocation.extId = this.stationNumber.toString()
            }
        }
        return hciLocation
    }
}

/** Returns the elements in the list. */
@Throws(InvalidProtocolBufferException::class)
fun parsePackedFloats(data: ByteArray,
                      position: Int,
                      target: Internal.ProtobufList<*>,
                      state: Registers): Int {
    var offset = position
    val list = target as w_2
    offset = readVarint32(data, offset, state)
    val finalOffset = state.a + offset

    while (offset < finalOffset) {
        list.f(java.lang.Float.intBitsToFloat(readLittleEndianInt(data, offset)))
        offset += Float.SIZE_BYTES
    }

    if (offset != finalOffset) {
        throw InvalidProtocolBufferException.h()
    }

    return offset
}
