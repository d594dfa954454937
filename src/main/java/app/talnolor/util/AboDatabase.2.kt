package app.talnolor.util

import java.nio.ByteBuffer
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
