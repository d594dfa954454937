package app.talnolor.util

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.data.push.CalendarDate
import app.data.push.Converters
import app.data.push.Message
import app.data.push.PushAbo
import app.data.push.Stop
import app.push.abo2.AboConverters
import app.data.push.abo.PushAboDao
import app.push.abo2.PushAboDaoImpl
import app.net.PushManager
import app.storage.KeyValueStore
import app.storage.ReminderMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PatternItem
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.RegionPushAbo
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIMessage
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.data.MapConfiguration
import java.util.Arrays

object AboDatabase {

    // Looks the id up in the connection, interval, journey and region abo tables, in that order.
    @JvmStatic
    fun getAboById(dao: PushAboDao, id: String): PushAbo? {
        // The dao must be a PushAboDaoImpl, because its db field is used directly. Any other
        // PushAboDao implementation throws ClassCastException here.
        val daoImpl = dao as PushAboDaoImpl
        // The pooled query is sized for exactly one bind argument, matching the single
        // placeholder. LIMIT 1 means at most one row is read per table.
        val connectionQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE id IS ? LIMIT 1", 1)
        connectionQuery.bindString(1, id)
        // Room throws here if the calling thread is inside a suspending transaction. This call
        // blocks until the query returns.
        daoImpl.db.assertNotSuspendingTransaction()
        val connectionCursor = DBUtil.query(daoImpl.db, connectionQuery, false, null)
        var abo: PushAbo? = try {
            // Column indexes are resolved before moving to a row, so a table missing one of these
            // columns throws even when no row matches the id.
            val idIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "id")
            val checksumIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "checksum")
            val checksumAnyDayIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "checksumAnyDay")
            val navigationAboIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "isNavigationAbo")
            val connectionIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "connection")
            val reqParamsIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "reqParams")
            val statusIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "status")
            val weekdaysIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "selectedWeekdays")
            val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "partDescription")
            val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "monitorFlags")
            val endDateIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "endDate")
            val channelIdsIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "subscribedChannelIds")
            val noSoundIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "noSound")
            val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "pauseLimit")
            val withoutRtMinIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "notifyDepartureWithoutRTMin")
            val leadTimeIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "notifyLeadTime")
            val initialDelayIndex = CursorUtil.getColumnIndexOrThrow(connectionCursor, "notifyInitialDelay")
            // An empty result gives null here, which lets the lookup fall through to the next
            // table.
            if (connectionCursor.moveToFirst()) {
                val connection = Converters.connectionFromString(connectionCursor.getString(connectionIndex))
                val requestParams = Converters.connectionRequestParamsFromString(connectionCursor.getString(reqParamsIndex))
                val connectionAbo = ConnectionPushAbo(connection, requestParams)
                connectionAbo.setId(connectionCursor.getString(idIndex))
                connectionAbo.setChecksum(connectionCursor.getString(checksumIndex))
                connectionAbo.setChecksumAnyDay(connectionCursor.getString(checksumAnyDayIndex))
                // Booleans are stored as integers; any non-zero value reads as true.
                connectionAbo.setNavigationAbo(connectionCursor.getInt(navigationAboIndex) != 0)
                connectionAbo.setStatus(AboConverters.statusFromString(connectionCursor.getString(statusIndex)))
                connectionAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(connectionCursor.getString(weekdaysIndex)))
                connectionAbo.setPartDescription(connectionCursor.getString(partDescriptionIndex))
                connectionAbo.setMonitorFlags(AboConverters.stringListFromString(connectionCursor.getString(monitorFlagsIndex)))
                // getLong on a NULL column does not give null, so the isNull check is what lets a
                // missing end date stay null instead of becoming a timestamp. The same pattern
                // guards pauseLimit and the journey times below.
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
            // The cursor is closed before its query goes back to the pool. Both run in finally, so
            // a throwing converter still releases them.
            connectionCursor.close()
            connectionQuery.release()
        }
        // Later tables are queried only while no earlier table matched. If the same id is in
        // several tables, the connection row wins, then interval, then journey, then region.
        if (abo == null) {
            val intervalQuery = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE id IS ? LIMIT 1", 1)
            intervalQuery.bindString(1, id)
            daoImpl.db.assertNotSuspendingTransaction()
            val intervalCursor = DBUtil.query(daoImpl.db, intervalQuery, false, null)
            val intervalAbo: IntervalPushAbo? = try {
                val idIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "id")
                val reqParamsIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "reqParams")
                val statusIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "status")
                val weekdaysIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "selectedWeekdays")
                val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "partDescription")
                val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "monitorFlags")
                val endDateIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "endDate")
                val channelIdsIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "subscribedChannelIds")
                val noSoundIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "noSound")
                val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "pauseLimit")
                val withoutRtMinIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "notifyDepartureWithoutRTMin")
                val leadTimeIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "notifyLeadTime")
                val initialDelayIndex = CursorUtil.getColumnIndexOrThrow(intervalCursor, "notifyInitialDelay")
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
        if (abo == null) {
            val journeyQuery = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id IS ? LIMIT 1", 1)
            journeyQuery.bindString(1, id)
            daoImpl.db.assertNotSuspendingTransaction()
            val journeyCursor = DBUtil.query(daoImpl.db, journeyQuery, false, null)
            // Journey rows carry no checksum or request parameters; the journey and its endpoints
            // are restored instead.
            abo = try {
                val idIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "id")
                val departureLocationIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "journeyDepartureLocation")
                val arrivalLocationIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "journeyArrivalLocation")
                val departureTimeIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "journeyDepartureTime")
                val arrivalTimeIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "journeyArrivalTime")
                val journeyIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "journey")
                val statusIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "status")
                val weekdaysIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "selectedWeekdays")
                val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "partDescription")
                val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "monitorFlags")
                val endDateIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "endDate")
                val channelIdsIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "subscribedChannelIds")
                val noSoundIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "noSound")
                val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "pauseLimit")
                val withoutRtMinIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "notifyDepartureWithoutRTMin")
                val leadTimeIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "notifyLeadTime")
                val initialDelayIndex = CursorUtil.getColumnIndexOrThrow(journeyCursor, "notifyInitialDelay")
                if (journeyCursor.moveToFirst()) {
                    val journey = Converters.journeyFromString(journeyCursor.getString(journeyIndex))
                    val journeyAbo = JourneyPushAbo(journey)
                    journeyAbo.setId(journeyCursor.getString(idIndex))
                    journeyAbo.setJourneyDepartureLocation(Converters.locationFromString(journeyCursor.getString(departureLocationIndex)))
                    journeyAbo.setJourneyArrivalLocation(Converters.locationFromString(journeyCursor.getString(arrivalLocationIndex)))
                    journeyAbo.setJourneyDepartureTime(Converters.myCalendarFromTimestamp(
                            if (journeyCursor.isNull(departureTimeIndex)) null else journeyCursor.getLong(departureTimeIndex)))
                    journeyAbo.setJourneyArrivalTime(Converters.myCalendarFromTimestamp(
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
        if (abo == null) {
            val regionQuery = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE id IS ? LIMIT 1", 1)
            regionQuery.bindString(1, id)
            daoImpl.db.assertNotSuspendingTransaction()
            val regionCursor = DBUtil.query(daoImpl.db, regionQuery, false, null)
            abo = try {
                val idIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "id")
                val regionNameIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "regionName")
                val regionIdIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "regionId")
                val statusIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "status")
                val weekdaysIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "selectedWeekdays")
                val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "partDescription")
                val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "monitorFlags")
                val endDateIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "endDate")
                val channelIdsIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "subscribedChannelIds")
                val noSoundIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "noSound")
                val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "pauseLimit")
                val withoutRtMinIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "notifyDepartureWithoutRTMin")
                val leadTimeIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "notifyLeadTime")
                val initialDelayIndex = CursorUtil.getColumnIndexOrThrow(regionCursor, "notifyInitialDelay")
                if (regionCursor.moveToFirst()) {
                    // The region id is read as an Int and is required by the constructor. The
                    // remaining fields are set afterwards.
                    val regionId = regionCursor.getInt(regionIdIndex)
                    val regionAbo = RegionPushAbo(regionId)
                    regionAbo.setId(regionCursor.getString(idIndex))
                    regionAbo.setRegionName(regionCursor.getString(regionNameIndex))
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
        // Null only when none of the four tables holds the id.
        return abo
    }

    // Prefers the real-time time of the requested side, then its planned time,
    // then the same two of the other side; -1 means not set.
    @JvmStatic
    fun getEffectiveTime(stop: Stop, departure: Boolean): Int {
        var time: Int = if (departure) {
            stop.realtimeDepartureTime
        } else {
            stop.realtimeArrivalTime
        }
        if (time == -1) {
            time = if (departure) {
                stop.departureTime
            } else {
                stop.arrivalTime
            }
        }
        // Only both times of the requested side are -1 at this point. For example, departure with
        // realtimeDepartureTime -1, departureTime -1 and realtimeArrivalTime 600 returns 600.
        if (time == -1) {
            time = if (departure) {
                stop.realtimeArrivalTime
            } else {
                stop.realtimeDepartureTime
            }
        }
        // Returns -1 only when all four times are -1.
        return if (time == -1) (if (departure) stop.arrivalTime else stop.departureTime) else time
    }

    @JvmStatic
    fun <T> kernelNotAvailable(): T {
        // The generic return type lets this stand wherever a value of any type is expected. It
        // never returns normally.
        throw IllegalStateException("TALNOLOR kernel not available")
    }

    // Pads a partial block to 16 bytes: a single 0x80 byte followed by zeros.
    @JvmStatic
    fun padBlock(bytes: ByteArray): ByteArray {
        // There must be room for the 0x80 marker after the data, so a full 16-byte block is
        // rejected rather than padded.
        if (bytes.size >= 16) {
            throw IllegalArgumentException("x must be smaller than a block.")
        }
        // copyOf fills the new tail with zeros. For example, 5 input bytes give index 5 = 0x80 and
        // indexes 6..15 = 0. Empty input gives 0x80 followed by 15 zeros.
        val padded = Arrays.copyOf(bytes, 16)
        padded[bytes.size] = 0x80.toByte()
        return padded
    }

    @JvmStatic
    fun getAllAboIds(dao: PushAboDao): List<String> {
        val daoImpl = dao as PushAboDaoImpl
        // No bind arguments. Column 0 is id, the only selected column.
        val connectionQuery = RoomSQLiteQuery.acquire("SELECT id FROM connection_abo", 0)
        daoImpl.db.assertNotSuspendingTransaction()
        val connectionCursor = DBUtil.query(daoImpl.db, connectionQuery, false, null)
        val connectionIds: ArrayList<String> = try {
            // Presized to the row count so the list does not grow while filling.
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
        daoImpl.db.assertNotSuspendingTransaction()
        val intervalCursor = DBUtil.query(daoImpl.db, intervalQuery, false, null)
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
        // Each + builds a new list. Ids stay in table order: connection, interval, journey,
        // region. Duplicates across tables are kept.
        val connectionAndIntervalIds = connectionIds + intervalIds
        val journeyQuery = RoomSQLiteQuery.acquire("SELECT id FROM journey_abo", 0)
        daoImpl.db.assertNotSuspendingTransaction()
        val journeyCursor = DBUtil.query(daoImpl.db, journeyQuery, false, null)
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
        daoImpl.db.assertNotSuspendingTransaction()
        val regionCursor = DBUtil.query(daoImpl.db, regionQuery, false, null)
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
        // An empty database gives an empty list, not null.
        return withJourneyIds + regionIds
    }

    // Stored preferences are cleared when their config version is no longer compatible.
    @JvmStatic
    fun openMapPreferences(configuration: MapConfiguration, requestId: String?): KeyValueStore {
        // A null requestId is formatted as the text "null", so all null requests share one store
        // per configuration key.
        val result = PushManager.getSharedStorage(String.format("map_preferences_%s_%s", configuration.key, requestId))
        // The shared storage must be a ReminderMap, because clear and the version keys are
        // used on it.
        val storage = result as ReminderMap
        val storedVersion = storage.get("configVersion")
        // A store with no saved version, as on first open, is kept as it is. Only an incompatible
        // saved version wipes it.
        if (storedVersion != null && !configuration.isCompatibleVersion(storedVersion)) {
            storage.clear()
        }
        // Always rewritten, so a compatible older version is replaced by the current one. The next
        // open then compares against this value.
        storage.put("configVersion", configuration.persistenceVersionCode)
        // Returns the same object that was cleared and updated above.
        return result
    }

    @JvmStatic
    fun ShapeStyle.toStrokePattern(): List<PatternItem>? {
        // The mapping depends on the declaration position of the ShapeStyle constants, so
        // reordering them changes which style gets which pattern. Ordinal 0 and any unlisted
        // ordinal give null, which the Maps API treats as a solid stroke.
        return when (ordinal) {
            // Gap lengths are in pixels, as the Maps API defines them.
            1 -> listOf<PatternItem>(Dot(), Gap(10.0f))
            2 -> listOf<PatternItem>(Dash(20.0f), Gap(20.0f))
            else -> null
        }
    }

    // False for UTF-8 continuation bytes (10xxxxxx).
    @JvmStatic
    fun isNotTrailingByte(b: Byte): Boolean {
        // Bytes are signed, so 0x80..0xBF are -128..-65. For example, 0xBF (-65) gives false,
        // while 0xC0 (-64) and every ASCII byte give true.
        return b > -65
    }

    @JvmStatic
    fun displayText(date: CalendarDate): String {
        // Every caller gets these same fixed arguments; changing them here changes all callers at
        // once.
        return formatDisplayText(date, false, 1, null)
    }

    @JvmStatic
    fun isOneByte(b: Byte): Boolean {
        // A signed byte is non-negative only for 0x00..0x7F, the range whose top bit is clear.
        return b >= 0
    }

    @JvmStatic
    fun addMessages(list: List<Message>, messages: List<HCIMessage>, common: HCICommon, flag: Boolean, text: String) {
        // Passes the same fixed trailing arguments on every call; the results are added to the
        // given list.
        addHciMessages(list, messages, common, flag, text, 0, 16, null)
    }

    @JvmStatic
    fun viewModelProvider(activity: ComponentActivity, owner: LifecycleOwner, key: String): ViewModelProvider {
        // The trailing arguments are fixed, so all callers share them.
        return scopedViewModelProvider(activity, owner, key, null, 4)
    }
}
