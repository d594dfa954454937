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

// False for UTF-8 continuation bytes (10xxxxxx).
@JvmStatic
fun isNotTrailingByte(b: Byte): Boolean {
    // Bytes are signed, so 0x80..0xBF are -128..-65. For example, 0xBF (-65) gives false,
    // while 0xC0 (-64) and every ASCII byte give true.
    return b > -65
}

@JvmStatic
fun isOneByte(b: Byte): Boolean {
    // A signed byte is non-negative only for 0x00..0x7F, the range whose top bit is clear.
    return b >= 0
}

// material's MaterialShapeUtils.setElevation (the real library serves it; moved here from AboDatabase.kt)
@JvmStatic
fun View.setBackgroundRadius(radius: Float) {
    val background = this.background
    // Acts only when the radius actually changes, so w() is not called redundantly.
    if (background is g && background.h.o != radius) {
        background.h.o = radius
        background.w()
    }
}
