/*
 * Groups standalone top-level functions that keep no state of their own: byte-array helpers (hex,
 * xor, padding, a 16-byte subkey derivation, constant-time equality), a family of wire-format
 * readers, UTF-8 code-unit decoders, text printers for messages and bytes, JSON element read and
 * write, a dependency graph check and a view background setter. The wire readers share one
 * convention. Each takes a byte array and a start position, writes what it decoded into the
 * Registers object passed in, and returns the position just after what it consumed. That register
 * is state.a for 32-bit varints, state.b for 64-bit ones, and state.c or object1 for objects.
 * Callers must read the register right after each call, before the next call overwrites it, and
 * chain the returned positions from one reader to the next. Packed-list readers first read a
 * length with readVarint32, then loop until they reach exactly that end, and throw when an element
 * runs past it.
 */
package app.talnolor.util

// Library code that was merged into the helper object AboDatabase (its parts AboDatabase.2-.7); the real
// libraries serve it and the app calls none of it: Tink's CMAC subkeys, hex and byte helpers, xor and
// block padding; protobuf's wire-format readers (ArrayDecoders), UTF-8 decoding (Utf8), message printing
// (MessageLiteToString) and byte escaping (TextFormatEscaper); Gson's JsonElement read/write
// (TypeAdapters.JSON_ELEMENT); Firebase's component cycle detection (CycleDetector); material's
// background corner radius. Kept in the tree, out of the build (it names the libraries' shaded and
// obfuscated classes).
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
import app.binding.SingleEvent
import app.connection.section.HimMessageFiller
import app.connection.section.NetworkGraph
import app.data.push.CalendarDate
import app.data.push.Connection2
import app.data.push.JourneyPart
import app.data.push.Message
import app.data.push.ProductList
import app.data.push.delegate.GenericMessage
import app.hci.options.HciCommunicator
import app.hci.request.HciHandler
import app.journey.leg.ConnectionBuffer
import app.kernel.RequestCallback
import app.navigation.SettingsHolder
import app.navigation2.NavigationListener
import app.net.NetworkSession
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIGraphNode
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIJourneyFilterMode
import de.talnolor.hci.model.HCIJourneyFilterType
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_LocDetails
import de.talnolor.hci.model.HCIServiceRequest_LocGraph
import de.talnolor.hci.model.HCIServiceResult_LocDetails
import de.talnolor.hci.model.HCIServiceResult_LocGraph
import de.talnolor.navigation.NavigationManagerProvider.ServiceBindingLifecycleObserver
import de.talnolor.utils.AppUtils
import java.io.EOFException
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import androidx.lifecycle.MutableLiveData
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.CodedInputStream
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
import com.google.crypto.tink.shaded.protobuf.IntArrayList
import com.google.crypto.tink.shaded.protobuf.LongArrayList
import com.google.crypto.tink.shaded.protobuf.UnknownFieldSetLite
import com.google.crypto.tink.shaded.protobuf.Utf8
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.data.push.Journey
import app.data.push.Leg
import app.main.data.ReconstructionContext
import app.main.data.Route
import app.connection.section.ConnectionImpl
import app.kernel.RequestStatus
import app.conn.search.ConnectionRequestParams
import app.navigation.NetworkException
import app.hci.request.HciRequestBuilder
import app.home.HomeModuleConfig
import app.map.connection.PostValueTask
import app.map.MapDataListener
import app.livemap.LineWidthUpdateListener
import app.map.overlay2.SingleItemMapLayer
import app.main.net.CallbackHelper
import app.hci.options.RequestFactory
import app.main.utils.StatusFactory
import com.google.gson.JsonObject
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.home.HomeModule
import de.talnolor.maps.data.MapData
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.HashMap
import java.util.Objects
import java.util.TreeSet
import java.util.zip.GZIPInputStream
import s.c.b.a.z.a.r0
import com.google.crypto.tink.shaded.protobuf.Internal.ProtobufList
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.SupportSQLiteStatement
import client.app.data.JourneyLeg
import app.data.push.Product
import app.data.push.RevitalisationInfo
import client.app.data.message.builder.MessageBuilder
import app.display.TravelTextFormatter
import client.app.hci.request.JourneyRequestBuilder
import client.app.mapping.NetworkMapCallback
import app.net.ConnectionConfig
import client.app.net.ErrorNotifier
import app.coroutine.util.CoroutineUtils
import de.talnolor.app.dataflow.ScopedViewModelHost
import de.talnolor.data.TalnolorDataTypes.MessageStyleType
import de.talnolor.data.Platform
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIMessageType
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCITrafficMessage
import java.util.Vector
import androidx.room.util.CursorUtil
import app.data.push.Converters
import app.data.push.PushAbo
import app.data.push.Stop
import app.push.abo2.AboConverters
import app.data.push.abo.PushAboDao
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
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.data.MapConfiguration
import java.util.Arrays

/**
 * Generates a CMAC Subkey from a {@code block}.
 *
 * @param block input bytes, must be of size 128 bit.
 * @return generated cmac subkey from block.
 */
fun generateCmacSubkey(block: ByteArray): ByteArray {
    // The check makes every index from 0 to 15 valid below; any other length, including an empty
    // array, throws before anything is allocated.
    if (block.size != 16) {
        throw IllegalArgumentException("value must be a block.")
    }

    val subkey = ByteArray(16)
    // Worked example: block bytes 0x40, 0x80 and then zeros give a subkey of 0x81, 0x00 and then
    // zeros. Byte 0 shifts to 0x80 and takes the top bit of byte 1, while byte 1 shifts out to
    // 0x00.
    for (i in 0 until 16) {
        // Shift a left.
        subkey[i] = (block[i].toInt() shl 1 and 0xFE).toByte()
        // Byte 15 has no following byte, so its low bit stays 0 here and can only be set by the
        // xor below.
        if (i < 0xF) {
            // Set "a << 1 rightmost bit" to first bit of a shifted to the right.
            subkey[i] = (subkey[i].toInt() or ((block[i + 1].toInt() shr 7) and 0x1)).toByte()
        }

    }
    // 0x87 if the most significant bit of the block is set, 0 otherwise
    val konstantator = (block[0].toInt() shr 7) and 0x87
    // The signed shift above spreads the top bit: a byte of 0x80 or more is negative, so shr 7
    // gives -1 and the and keeps 0x87; otherwise it gives 0. For a block of 0x80 followed by
    // fifteen zeros, every shifted byte is zero and byte 15 ends as 0x87.
    subkey[0xF] = (subkey[0xF].toInt() xor konstantator).toByte()
    return subkey
}

/**
 * Two characters make one output byte, high nibble first. Character.digit accepts both letter
 * cases, so "0aFF" gives the bytes 10 and -1, and an empty string gives an empty array.
 */
fun hexToBytes(hexString: String): ByteArray {
    if (hexString.length % 2 != 0) {
        throw IllegalArgumentException("Expected a string of even length")
    }
    val result = ByteArray(hexString.length / 2)
    for (i in result.indices) {
        val high = Character.digit(hexString[i * 2], 16)
        val low = Character.digit(hexString[i * 2 + 1], 16)
        if (high == -1 || low == -1) {
            throw IllegalArgumentException("input is not hexadecimal")
        }
        // high * 16 + low is at most 255, and toByte keeps the low 8 bits, so 255 is stored as -1.
        result[i] = (high * 16 + low).toByte()
    }
    return result
}

/*
 * Wire format for a length-delimited bytes field.
 */
@Throws(InvalidProtocolBufferException::class)
fun parseBytesField(data: ByteArray, position: Int, state: Registers): Int {
    // readVarint32 leaves the length prefix in state.a and returns the position of the first
    // content byte, which is where offset starts.
    val length: Int
    var offset = readVarint32(data, position, state)
    length = state.a
    if (length < 0) {
        throw InvalidProtocolBufferException.f()
    }
    // Comparing against data.size - offset instead of computing offset + length keeps the sum from
    // overflowing. A length of 5 with only 3 bytes left throws.
    if (length > data.size - offset) {
        throw InvalidProtocolBufferException.h()
    }
    // A zero length stores i.f and returns without calling i.h, so the returned position is just
    // after the prefix.
    if (length == 0) {
        state.c = i.f
        return offset
    }
    val value = i.h(data, offset, length)
    offset += length
    state.c = value
    // The returned position is just past the content: a length byte of 3 at position 10 gives
    // offset 11 and returns 14.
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
    // Each byte is masked with 0xFF because toInt sign-extends; without the mask a byte of 0xFF
    // would become -1 and fill the upper bits. Bytes 01 02 03 04 give 0x04030201. Four bytes must
    // exist from position on, or the array access throws.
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
    // The schema steps run in a fixed order: i() creates the instance, K() reads from position up
    // to limit with the given tag, and e() is called on the result. Only then is the message
    // stored in state.c, and the position that K returned is passed back unchanged.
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
    // The first length byte is read inline. Only when its high bit is set, making it negative as a
    // signed byte, does readVarint32Slow continue, given that byte and the position after it.
    var offset = position
    var length = data[offset++].toInt()
    if (length < 0) {
        offset = readVarint32Slow(length, data, offset, state)
        length = state.a
    }
    // The length is bounded by limit, not by data.size, so a nested message cannot reach past its
    // enclosing one. A varint that sets bit 31 comes out negative and is rejected here too.
    if (length < 0 || length > limit - offset) {
        throw InvalidProtocolBufferException.h()
    }
    @Suppress("UNCHECKED_CAST")
    val messageSchema = schema as e1<Any?>
    val message = messageSchema.i()
    // The schema reads exactly the bytes from offset to finishedOffset. For example, length 5 at
    // offset 20 bounds it to 25, and 25 is what this function returns.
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
    // position must point just after the first tag. The first message is read unconditionally;
    // each later one is read only after its tag has been read and matched.
    var offset = position
    @Suppress("UNCHECKED_CAST")
    val repeated = target as MutableList<Any?>
    var nextOffset = parseLengthDelimited(schema, data, offset, limit, state)
    repeated.add(state.c)
    // Each round reads the next tag into state.a. On a different tag it returns nextOffset, the
    // position before that tag, so the caller reads the tag again itself. Example: after the first
    // message, tags 18, 18 and 26 with currentTag 18 add two messages and return the position of
    // tag 26.
    while (nextOffset < limit) {
        var nextPos = readVarint32(data, nextOffset, state)
        if (currentTag != state.a) {
            return nextOffset
        }
        nextOffset = parseLengthDelimited(schema, data, nextPos, limit, state)
        repeated.add(state.c)
    }
    // When the loop ends at limit, limit is returned, since parseLengthDelimited never finishes
    // past it.
    return nextOffset
}

/** Reads a packed list of varint-encoded booleans. */
@Throws(InvalidProtocolBufferException::class)
fun parsePackedBools(data: ByteArray,
                     position: Int,
                     target: Internal.ProtobufList<*>,
                     state: Registers): Int {
    // Each element is read as a 64-bit varint, and any non-zero value becomes true, so 0x02 counts
    // as true just like 0x01.
    var offset = position
    val list = target as f
    offset = readVarint32(data, offset, state)
    // finalOffset is the end of the packed region: a length byte of 3 at position 10 gives offset
    // 11 and finalOffset 14.
    val finalOffset = state.a + offset

    while (offset < finalOffset) {
        offset = readVarint64(data, offset, state)
        list.f(state.b != 0L)
    }

    // The loop stops at or after finalOffset. Landing past it means the last varint crossed the
    // declared end, which throws.
    if (offset != finalOffset) {
        throw InvalidProtocolBufferException.h()
    }
    return offset
}

/**
 * The class is loaded with initialize set to false through the bootstrap loader (null), so no
 * static code runs. Where the class is not found, the ClassNotFoundException is caught and the
 * result is false.
 */
fun isAndroidRuntime(): Boolean {
    return try {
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
    // Each element takes eight bytes, read little-endian and turned into a double bit for bit.
    var offset = position
    val list = target as n
    offset = readVarint32(data, offset, state)
    val finalOffset = state.a + offset

    while (offset < finalOffset) {
        list.f(java.lang.Double.longBitsToDouble(readLittleEndianLong(data, offset)))
        offset += Long.SIZE_BYTES
    }

    // A declared length that is not a multiple of eight, such as 12, makes the loop read at
    // offsets 0 and 8 and end at 16, and 16 != 12 throws.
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

    // Each element is a raw little-endian int of four bytes, so a declared length of 8 gives
    // exactly two elements.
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

    // Works like the fixed-32 reader but with eight-byte longs. A length of 16 yields two
    // elements; a length of 0 yields none and returns the position after the prefix.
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

    // Float.SIZE_BYTES is 4, so each element consumes four bytes, converted bit for bit from the
    // little-endian int.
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
    // All four checks run before any byte moves, so a failing call leaves every buffer position
    // unchanged. The relative get and put calls then advance x, y and this buffer by length each;
    // length 3 moves all three positions forward by 3.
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
    // The test is written as x.size - length < xOffset instead of xOffset + length > x.size, which
    // stays correct when the sum would overflow Int. Example: x of size 8, xOffset 5 and length 4
    // give 4 < 5, which throws.
    if (length < 0 || x.size - length < xOffset || y.size - length < yOffset)
        throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")

    // The result is a new array of length bytes, and the inputs are only read. For example,
    // xorBytes(a, 2, b, 0, 2) combines a[2] and a[3] with b[0] and b[1].
    val res = ByteArray(length)
    (0 until length).forEach { i -> res[i] = ((x[i + xOffset]) xor (y[i + yOffset])).toByte() }

    return res
}

@Throws(IllegalArgumentException::class)
fun xorBytesOfEqualLength(x: ByteArray, y: ByteArray): ByteArray {
    // Arrays of sizes 3 and 4 throw here instead of in xorBytes. Two empty arrays pass and give an
    // empty result.
    if (x.size != y.size)
        throw IllegalArgumentException("The lengths of x and y should match.")
    return xorBytes(x, 0, y, 0, x.size)
}

/**
 * Parses one JSON element from the reader; an empty document yields [JsonNull].
 */
fun readObject(reader: JsonReader): JsonElement {
    // isEmpty turns false only once peek has returned. That is how an EOFException from peek,
    // meaning no content at all, is told apart from one thrown in the middle of an element.
    var isEmpty = true
    try {
        reader.peek()
        isEmpty = false
        return TypeAdapters.JSON_ELEMENT.read(reader)
    } catch (e: EOFException) {
        // An EOF after peek succeeded means the element ended early, which is a syntax error
        // rather than an empty document.
        if (!isEmpty) {
            throw JsonSyntaxException(e)
        }
        return JsonNull.INSTANCE
    } catch (e: MalformedJsonException) {
        throw JsonSyntaxException(e)
    } catch (e: IOException) {
        // This clause sees only the IOExceptions not caught above. EOFException and
        // MalformedJsonException are both IOException subclasses, so their clauses must stay
        // before this one.
        throw JsonIOException(e)
    } catch (e: NumberFormatException) {
        throw JsonSyntaxException(e)
    }
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedInt32s(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    // Each element is read as a 32-bit varint and then zigzag-decoded: 0 gives 0, 1 gives -1, 3
    // gives -2 and 4 gives 2.
    val into = field as IntArrayList
    var currentPosition = readVarint32(buffer, position, state)
    // length is an end position, not a byte count: the prefix value plus the position after the
    // prefix.
    val length = currentPosition + state.a
    while (currentPosition < length) {
        currentPosition = readVarint32(buffer, currentPosition, state)
        into.addInt(CodedInputStream.decodeZigZag32(state.a))
    }
    // A last varint that runs past the end leaves currentPosition greater than length, which
    // throws.
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedSint64s(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    // Values are zigzag-decoded on 64 bits from state.b: 4 gives 2 and 5 gives -3.
    val into = field as LongArrayList
    var currentPosition = readVarint32(buffer, position, state)
    val length = currentPosition + state.a
    while (currentPosition < length) {
        currentPosition = readVarint64(buffer, currentPosition, state)
        into.addLong(CodedInputStream.decodeZigZag64(state.b))
    }
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedInt64s(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    // Unlike the zigzag reader above, values are stored as read, so a ten-byte encoding of -1
    // stays -1.
    val into = field as LongArrayList
    var currentPosition = readVarint32(buffer, position, state)
    val length = currentPosition + state.a
    while (currentPosition < length) {
        currentPosition = readVarint64(buffer, currentPosition, state)
        into.addLong(state.b)
    }
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedEnums(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    // Enum numbers are stored as read, with no check that they match a known constant.
    val into = field as IntArrayList
    var currentPosition = readVarint32(buffer, position, state)
    val length = currentPosition + state.a
    while (currentPosition < length) {
        currentPosition = readVarint32(buffer, currentPosition, state)
        into.addInt(state.a)
    }
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readString(buffer: ByteArray, position: Int, state: Registers): Int {
    // The String constructor with a Charset replaces malformed UTF-8 with U+FFFD instead of
    // throwing, unlike the decoder used in readBytes below.
    val currentPosition = readVarint32(buffer, position, state)
    val length = state.a
    if (length < 0) {
        throw InvalidProtocolBufferException.negativeSize()
    }
    if (length == 0) {
        state.object1 = ""
        return currentPosition
    }
    // The string goes into state.object1, and the returned position skips the content: a length
    // prefix of 2 at position 0 returns 3.
    val result = String(buffer, currentPosition, length, Internal.UTF_8)
    state.object1 = result
    return currentPosition + length
}

@Throws(InvalidProtocolBufferException::class)
fun readBytes(buffer: ByteArray, position: Int, state: Registers): Int {
    var currentPosition = position
    currentPosition = readVarint32(buffer, currentPosition, state)
    val length = state.a
    if (length < 0) {
        throw InvalidProtocolBufferException.negativeSize()
    }
    if (length == 0) {
        state.object1 = ""
        return currentPosition
    }
    // Decodes with validation of the UTF-8 encoding.
    val result = Utf8.processor.decodeUtf8(buffer, currentPosition, length)
    // state.object1 receives a decoded String here, not raw bytes, and it is stored only after
    // decodeUtf8 has returned.
    state.object1 = result
    currentPosition += length
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readField(
    tagAndWireType: Int,
    buffer: ByteArray,
    position: Int,
    limit: Int,
    fields: UnknownFieldSetLite,
    state: Registers
): Int {
    // Dispatches on the low three bits of tagAndWireType and stores each value in fields under the
    // full tag, so field number and wire type stay together. The return value is the position
    // after the field.
    var newPosition: Int
    // Example: tag 26 is field 3 with wire type 2, and tag 8 is field 1 with wire type 0.
    val fieldNumber = tagAndWireType ushr 3
    if (fieldNumber != 0) {
        when (tagAndWireType and 7) {
            0 -> {
                newPosition = readVarint64(buffer, position, state)
                fields.storeField(tagAndWireType, state.b)
            }
            1 -> {
                // Fixed 64-bit values are eight little-endian bytes, and the position advances by
                // exactly 8.
                fields.storeField(tagAndWireType, readLittleEndianLong(buffer, position))
                newPosition = position + 8
            }
            2 -> {
                newPosition = readVarint32(buffer, position, state)
                val length = state.a
                if (length < 0) {
                    throw InvalidProtocolBufferException.negativeSize()
                }
                // This is the same overflow-free bound as in parseBytesField, checked against
                // buffer.size rather than limit.
                if (length > buffer.size - newPosition) {
                    throw InvalidProtocolBufferException.truncatedMessage()
                }
                if (length == 0) {
                    fields.storeField(tagAndWireType, ByteString.EMPTY)
                } else {
                    // copyFrom copies the bytes, so the stored value does not change if the buffer
                    // is reused later.
                    fields.storeField(tagAndWireType, ByteString.copyFrom(buffer, newPosition, length))
                }
                newPosition += length
            }
            3 -> {
                val subFields = UnknownFieldSetLite.newInstance()
                // The end tag keeps the field number and swaps the wire type for 4. A group on
                // field 2 has tag 19, so endTag is 20.
                val endTag: Int = (tagAndWireType and 7.inv()) or 4
                var subCurrentPosition = position
                var tag = 0
                // Nested fields are read recursively into subFields until the matching end tag
                // appears. A nested group opens its own inner loop the same way.
                while (subCurrentPosition < limit) {
                    subCurrentPosition = readVarint32(buffer, subCurrentPosition, state)
                    tag = state.a
                    if (tag == endTag) {
                        break
                    }
                    subCurrentPosition = readField(tag, buffer, subCurrentPosition, limit, subFields, state)
                }
                // tag keeps the last tag read, so reaching limit without seeing endTag throws, and
                // so does a nested read that ended past limit.
                if (subCurrentPosition > limit || tag != endTag) {
                    throw InvalidProtocolBufferException.parseFailure()
                }
                newPosition = subCurrentPosition
                fields.storeField(tagAndWireType, subFields)
            }
            5 -> {
                // Fixed 32-bit values are four little-endian bytes, and the position advances by
                // 4.
                fields.storeField(tagAndWireType, readLittleEndianInt(buffer, position))
                newPosition = position + 4
            }
            else -> {
                // Wire type 4 (an end tag with no open group), 6 and 7 all end up here.
                throw InvalidProtocolBufferException.invalidTag()
            }
        }
    } else {
        // Field number 0 is never valid.
        throw InvalidProtocolBufferException.invalidTag()
    }
    return newPosition
}

/**
 * Lists and maps are flattened first: each list element and each map entry is printed under the
 * same key. So listOf(1, 2) under key "n" yields two lines, "n: 1" and "n: 2".
 */
fun appendField(builder: StringBuilder, indentDepth: Int, key: String, value: Any?) {
    if (value is List<*>) {
        for (valueElement in value) {
            appendField(builder, indentDepth, key, valueElement)
        }
        return
    }
    if (value is Map<*, *>) {
        for (entry in value.entries) {
            appendField(builder, indentDepth, key, entry)
        }
        return
    }
    // Every printed field starts on a new line indented by indentDepth spaces, and each nesting
    // level adds 2.
    builder.append('\n')
    for (i in 0 until indentDepth) {
        builder.append(' ')
    }
    builder.append(key)
    if (value is String) {
        builder.append(": \"")
        // Strings are encoded as UTF-8 and shown through escapeBytes, so non-ASCII characters
        // appear as octal byte escapes; "é" becomes \303\251.
        builder.append(escapeBytes(ByteString.LiteralByteString(value.toByteArray(Internal.UTF_8))))
        builder.append('\"')
    } else if (value is ByteString) {
        builder.append(": \"")
        builder.append(escapeBytes(value))
        builder.append('\"')
    } else if (value is GeneratedMessageLite<*, *>) {
        builder.append(" {")
        // A nested message prints its own fields two spaces deeper, between braces, and closes on
        // a line indented like its key.
        appendFieldsToBuilder(value, builder, indentDepth + 2)
        builder.append("\n")
        for (i in 0 until indentDepth) {
            builder.append(' ')
        }
        builder.append("}")
    } else if (value is Map.Entry<*, *>) {
        builder.append(" {")
        // A map entry prints as a braced block with "key" and "value" fields, each going through
        // this same function.
        appendField(builder, indentDepth + 2, "key", value.key)
        appendField(builder, indentDepth + 2, "value", value.value)
        builder.append("\n")
        for (i in 0 until indentDepth) {
            builder.append(' ')
        }
        builder.append("}")
    } else {
        builder.append(": ")
        // Any other value prints after a colon through toString, for example "count: 3".
        builder.append(value!!.toString())
    }
}

@Throws(InvalidProtocolBufferException::class)
fun decodeSupplementaryChar(byte1: Byte, byte2: Byte, byte3: Byte, byte4: Byte, resultArray: CharArray, i: Int) {
    // result1 must be 0, and isUtf8StartByte must be false for each of bytes 2 to 4; otherwise the
    // sequence is rejected before anything is written.
    val result1: Int = (byte2 + 112 + (byte1.toInt() shl 28)) shr 30
    if (isUtf8StartByte(byte2) || result1 != 0 || isUtf8StartByte(byte3) || isUtf8StartByte(byte4)) {
        throw InvalidProtocolBufferException.invalidUtf8()
    }
    // The code point takes 3 bits from byte1 and 6 bits from each other byte, so F0 9F 98 80 gives
    // 0x1F600.
    val cp = ((byte1.toInt() and 0x07) shl 18) or ((byte2.toInt() and 0x3F) shl 12) or
            ((byte3.toInt() and 0x3F) shl 6) or (byte4.toInt() and 0x3F)
    // The two chars form a UTF-16 surrogate pair, since (cp ushr 10) + 0xD7C0 equals 0xD800 + ((cp
    // - 0x10000) ushr 10). For 0x1F600 this writes 0xD83D at i and 0xDE00 at i + 1, so resultArray
    // needs room for two chars.
    resultArray[i] = ((cp ushr 10) + 0xD7C0).toChar()
    resultArray[i + 1] = ((cp and 0x3FF) + 0xDC00).toChar()
}

@Throws(IOException::class)
fun JsonElement.writeObject(out: JsonWriter) {
    // Writes the receiver through the same JSON_ELEMENT adapter that readObject reads with.
    val element = this
    TypeAdapters.JSON_ELEMENT.write(out, element)
}

fun decodeTwoByteUtf8(byte1: Byte, byte2: Byte, buffer: CharArray, offset: Int) {
    // A lead byte below -62 as a signed value, or a second byte for which isUtf8StartByte holds,
    // throws; nothing is written to buffer in that case.
    if (byte1.toInt() < -62 || isUtf8StartByte(byte2)) {
        throw InvalidProtocolBufferException.c()
    }
    // Five bits come from byte1 and six from byte2, so C3 A9 gives (3 shl 6) or 41 = 233, the char
    // é.
    buffer[offset] = ((byte1.toInt() and 31 shl 6) or (byte2.toInt() and 63)).toChar()
}

fun decodeThreeByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, buffer: CharArray, offset: Int) {
    // Besides the isUtf8StartByte checks, a lead of -32 needs a second byte of at least -96, and a
    // lead of -19 needs a second byte below -96.
    if (isUtf8StartByte(byte2) || byte1.toInt() == -32 && byte2.toInt() < -96 || byte1.toInt() == -19 && byte2.toInt() >= -96 || isUtf8StartByte(byte3)) {
        throw InvalidProtocolBufferException.c()
    }
    // Four bits come from byte1 and six from each other byte, so E2 82 AC gives 0x2000 + 0x80 +
    // 0x2C = 0x20AC.
    buffer[offset] = ((byte1.toInt() and 15 shl 12) or (byte2.toInt() and 63 shl 6) or (byte3.toInt() and 63)).toChar()
}

/**
 * One-byte values 0 to 127 are non-negative as signed bytes and take the fast path. Longer
 * encodings go to readVarint32Slow with the first byte already consumed.
 */
fun readVarint32(buffer: ByteArray, position: Int, state: Registers): Int {
    var pos = position
    val first = buffer[pos++]
    if (first >= 0) {
        state.a = first.toInt()
        return pos
    }
    return readVarint32Slow(first.toInt(), buffer, pos, state)
}

/**
 * Takes seven bits from each byte, low group first, and stops at the first byte with its high bit
 * clear. Example: AC 02 gives 44 or (2 shl 7) = 300 and returns the position after 02.
 */
fun readVarint32Slow(firstByte: Int, buffer: ByteArray, position: Int, state: Registers): Int {
    var result = firstByte and 127
    var pos = position
    var b = buffer[pos++]
    if (b >= 0) {
        // The final byte is non-negative, so it needs no mask before shifting.
        state.a = result or (b.toInt() shl 7)
        return pos
    }
    result = result or (b.toInt() and 127 shl 7)
    b = buffer[pos++]
    if (b >= 0) {
        state.a = result or (b.toInt() shl 14)
        return pos
    }
    result = result or (b.toInt() and 127 shl 14)
    b = buffer[pos++]
    if (b >= 0) {
        state.a = result or (b.toInt() shl 21)
        return pos
    }
    result = result or (b.toInt() and 127 shl 21)
    b = buffer[pos++]
    if (b >= 0) {
        state.a = result or (b.toInt() shl 28)
        return pos
    }
    // The fifth byte supplies bits 28 and up, and its higher bits fall off the 32-bit Int, so only
    // the low 32 bits of a longer value remain.
    result = result or (b.toInt() and 127 shl 28)
    // Any further bytes are consumed up to one with its high bit clear, so a ten-byte encoding of
    // a negative int is read in full.
    while (true) {
        b = buffer[pos++]
        if (b >= 0) {
            break
        }
    }
    state.a = result
    return pos
}

/**
 * The first byte stays signed in work. A non-negative byte is the whole value; otherwise work and
 * 127 keeps its seven payload bits.
 */
fun readVarint64(buffer: ByteArray, position: Int, state: Registers): Int {
    var pos = position
    var work = buffer[pos++].toLong()
    if (work >= 0L) {
        state.b = work
        return pos
    }
    var next = buffer[pos++]
    var result = work and 127L or ((next.toInt() and 127).toLong() shl 7)
    var shift = 7
    // shift grows by 7 for each continuation byte: AC 02 gives 300, and 80 80 01 gives 1 shl 14 =
    // 16384.
    while (next < 0) {
        next = buffer[pos]
        pos++
        shift += 7
        result = result or ((next.toInt() and 127).toLong() shl shift)
    }
    state.b = result
    return pos
}

/**
 * Reads a run of non-packed varint values that share one tag. The first value is read right away,
 * and then, for each following tag equal to tag, the value after it; each one goes to list.f.
 */
fun readRepeatedField(tag: Int, buffer: ByteArray, position: Int, limit: Int, target: ProtobufList<*>, state: Registers): Int {
    var pos = position
    val list = target as z
    pos = readVarint32(buffer, pos, state)
    list.f(state.a)
    while (pos < limit) {
        val next = readVarint32(buffer, pos, state)
        // On a different tag, pos still points at that tag, because next is only used when the tag
        // matches.
        if (tag != state.a) {
            break
        }
        pos = readVarint32(buffer, next, state)
        list.f(state.a)
    }
    return pos
}

/**
 * Appends the fields of the given message to the builder, found by reflection over its getters,
 * followed by its extensions and unknown fields.
 */
fun printMessageFields(message: r0, builder: StringBuilder, indent: Int) {
    // Every declared method is indexed by name. Zero-argument methods count as getters, and the
    // get-prefixed names go into a TreeSet, so fields print in alphabetical getter order.
    val getters = HashMap<String, Method>()
    val methods = HashMap<String, Method>()
    val getterNames = TreeSet<String>()
    val declaredMethods = message.javaClass.declaredMethods
    for (method in declaredMethods) {
        methods[method.name] = method
        if (method.parameterTypes.size == 0) {
            getters[method.name] = method
            if (method.name.startsWith("get")) {
                getterNames.add(method.name)
            }
        }
    }
    for (getterName in getterNames) {
        val name = if (getterName.startsWith("get")) getterName.substring(3) else getterName
        var shouldPrint = true
        // getRouteList gives the name RouteList and the field name route. Getters ending in
        // OrBuilderList, and a bare getList, are not treated as lists.
        if (name.endsWith("List") && !name.endsWith("OrBuilderList") && name != "List") {
            val fieldName = name.substring(0, 1).lowercase(Locale.getDefault()) + name.substring(1, name.length - 4)
            val method = getters[getterName]
            // Only getters whose declared return type is exactly List print here; other getters
            // ending in List fall through to the checks below.
            if (method != null && method.returnType == List::class.java) {
                printField(builder, indent, formatFieldName(fieldName), GeneratedMessageLite.r(method, message))
                continue
            }
        }
        if (name.endsWith("Map") && name != "Map") {
            val fieldName = name.substring(0, 1).lowercase(Locale.getDefault()) + name.substring(1, name.length - 3)
            val method = getters[getterName]
            // Map getters must also be public and must not carry the Deprecated annotation.
            if (method != null && method.returnType == Map::class.java &&
                !method.isAnnotationPresent(java.lang.Deprecated::class.java) && Modifier.isPublic(method.modifiers)) {
                printField(builder, indent, formatFieldName(fieldName), GeneratedMessageLite.r(method, message))
                continue
            }
        }
        // Skip read-only getters and the byte variants of string fields
        if (methods["set$name"] == null || name.endsWith("Bytes") &&
            getters.containsKey("get" + name.substring(0, name.length - 5))) {
            continue
        }
        // For getName the name is Name and the field name is name; getNameBytes was skipped above
        // because getName exists.
        val fieldName = name.substring(0, 1).lowercase(Locale.getDefault()) + name.substring(1)
        val getter = getters["get$name"]
        val hasMethod = getters["has$name"]
        if (getter != null) {
            val value = GeneratedMessageLite.r(getter, message)
            // Without a has-method, a value of false, 0, 0.0f, 0.0 or an enum of ordinal 0 counts
            // as default and is not printed. With a has-method, its result alone decides.
            if (hasMethod == null) {
                // Without a has-method, fields holding their default value are left out
                val isDefault = if (value is Boolean) {
                    !value
                } else if (value is Int) {
                    value == 0
                } else if (value is Float) {
                    value == 0.0f
                } else if (value is Double) {
                    value == 0.0
                } else if (value is String) {
                    value == ""
                } else if (value is i) {
                    value == i.f
                } else if (value is r0) {
                    value === value.d()
                } else {
                    value is Enum<*> && value.ordinal == 0
                }
                if (isDefault) {
                    shouldPrint = false
                }
            } else {
                shouldPrint = GeneratedMessageLite.r(hasMethod, message) as Boolean
            }
            if (shouldPrint) {
                printField(builder, indent, formatFieldName(fieldName), value)
            }
        }
    }
    if (message is GeneratedMessageLite.c<*, *>) {
        val iterator = message.extensions.k()
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            Objects.requireNonNull(entry.key as GeneratedMessageLite.d)
            printField(builder, indent, "[0]", entry.value)
        }
    }
    // Unknown fields print last, keyed by c[index] ushr 3, so a stored tag of 26 prints under 3.
    val unknownFields: UnknownFieldSetLite? = (message as GeneratedMessageLite<*, *>).unknownFields
    if (unknownFields != null) {
        for (index in 0 until unknownFields.b) {
            printField(builder, indent, (unknownFields.c[index] ushr 3).toString(), unknownFields.d[index])
        }
    }
}

// Orders the components topologically and throws when their dependencies form a cycle.
fun resolveDependencyGraph(list: List<s.c.c.k.d<*>>) {
    // First pass: each component gets one node, filed under a key built from each type in
    // component.a and the allowsMultiple flag. A second component for a key whose allowsMultiple
    // is false throws IllegalArgumentException.
    val hashMap: MutableMap<s.c.c.k.q_2, MutableSet<s.c.c.k.p>> = HashMap(list.size)

    val it: Iterator<*> = list.iterator()
    while (it.hasNext()) {
        val component = it.next() as s.c.c.k.d<*>
        val node = s.c.c.k.p(component)
        component.a.iterator().forEach { type ->
            val allowsMultiple = !component.b()
            val key = s.c.c.k.q_2(type, allowsMultiple, null)
            if (!hashMap.containsKey(key)) {
                hashMap.put(key, HashSet())
            }
            val set = hashMap.get(key)
            if (set != null) {
                if (!set.isEmpty() && !allowsMultiple) {
                    throw IllegalArgumentException(String.format("Multiple components provide %s.", type))
                } else {
                    set.add(node)
                }
            }
        }
    }

    // Second pass links the nodes. For each entry of node.a.b with c == 0, every node under the
    // matching key is added to node.b, and node is added to that node's c, so each link is
    // recorded on both ends.
    val it2 = hashMap.values.iterator()
    while (it2.hasNext()) {
        val nodes = it2.next()
        val it3 = nodes.iterator()
        while (it3.hasNext()) {
            val node = it3.next()
            val it4 = node.a.b.iterator()
            while (it4.hasNext()) {
                val dependency = it4.next()
                if (dependency.c == 0) {
                    val providers = hashMap.get(s.c.c.k.q_2(dependency.a_4, dependency.a(), null))
                    if (providers != null) {
                        for (provider in providers) {
                            node.b.add(provider)
                            provider.c.add(node)
                        }
                    }
                }
            }
        }
    }

    // hashSet holds each node once, even when the node was filed under several keys.
    val hashSet = HashSet<s.c.c.k.p>()

    for (nodes in hashMap.values) {
        hashSet.addAll(nodes)
    }

    val hashSet2 = HashSet<s.c.c.k.p>()

    // The nodes for which a() holds seed the work set.
    val it10 = hashSet.iterator()
    while (it10.hasNext()) {
        val node = it10.next()
        if (node.a()) {
            hashSet2.add(node)
        }
    }
    var removed = 0

    // Removes one node at a time, counts it, and drops it from the c set of each node in its b.
    // Any of those nodes for which a() then holds joins the work set.
    while (hashSet2.isNotEmpty()) {
        val node = hashSet2.iterator().next()

        hashSet2.remove(node)
        removed += 1

        for (provider in node.b) {
            provider.c.remove(node)
            if (provider.a()) {
                hashSet2.add(provider)
            }
        }
    }

    val arrayList = ArrayList<s.c.c.k.d<*>>()
    // If fewer nodes were removed than components were given, the component of each node that
    // fails a() and has a non-empty b is collected, and s_2 is thrown with that list. Otherwise
    // the function returns normally.
    if (removed != list.size) {
        for (node in hashSet) {
            if (!node.a() && !node.b.isEmpty()) {
                arrayList.add(node.a)
            }
        }

        throw s.c.c.k.s_2(arrayList)
    }
}

/**
 * Two lowercase digits per byte, high nibble first. Masking with 255 turns the signed byte -1 into
 * 255, giving "ff", and 0xAB gives "ab".
 */
fun bytesToHex(bs: ByteArray): String {
    val builder = StringBuilder(bs.size * 2)
    val length = bs.size
    for (index in 0 until length) {
        val value = bs[index].toInt() and 255
        builder.append("0123456789abcdef"[value / 16])
        builder.append("0123456789abcdef"[value % 16])
    }
    return builder.toString()
}

// Compares in constant time, so the duration does not reveal where the arrays differ.
fun bytesEqual(array: ByteArray?, array2: ByteArray?): Boolean {
    // Both arguments must be non-null, otherwise the result is false, even when both are null.
    // Arrays of different lengths return false at once, so only the content comparison runs
    // without early exit.
    if (array != null) {
        val isNull = array2 == null
        if (!isNull) {
            val length = array.size
            return length == array2!!.size && run a@ {
                var index = 0
                var diff = 0

                while (index < array.size) {
                    // Differences are or-ed into diff instead of returning at the first mismatch,
                    // so every byte is visited: 01 02 against 01 03 gives diff 1 and the result
                    // false.
                    diff = diff or (array[index].toInt() xor array2[index].toInt())
                    index++
                }
                return@a diff == 0
            }
        }
    }
    return false
}

/**
 * Each byte becomes one of four forms: a backslash escape for the double quote, single quote and
 * backslash; a letter escape for bytes 7 to 13; the character itself for printable ASCII 32 to
 * 126; or a three-digit octal escape.
 */
fun escapeBytes(bytes: s.c.b.a.z.a.i): String {
    val sb2 = StringBuilder(bytes.size())
    for (index in 0 until bytes.size()) {
        val value = bytes.d(index).toInt()
        if (value != 34) {
            if (value != 39) {
                if (value != 92) {
                    when (value) {
                        7 -> sb2.append("\\a")
                        8 -> sb2.append("\\b")
                        9 -> sb2.append("\\t")
                        10 -> sb2.append("\\n")
                        11 -> sb2.append("\\v")
                        12 -> sb2.append("\\f")
                        13 -> sb2.append("\\r")
                        else -> {
                            if (value >= 32 && value <= 126) {
                                sb2.append(value.toChar())
                            } else {
                                // Octal escape of the byte
                                sb2.append('\\')
                                // The three digits take bits 6-7, 3-5 and 0-2. The masks keep a
                                // negative byte value correct, so -1 prints as \377 and 0 as \000.
                                sb2.append(((value ushr 6 and 3) + 48).toChar())
                                sb2.append(((value ushr 3 and 7) + 48).toChar())
                                sb2.append(((value and 7) + 48).toChar())
                            }
                        }
                    }
                } else {
                    sb2.append("\\\\")
                }
            } else {
                sb2.append("\\'")
            }
        } else {
            sb2.append("\\\"")
        }
    }
    return sb2.toString()
}

// Pads a partial block to 16 bytes: a single 0x80 byte followed by zeros.
fun padBlock(bytes: ByteArray): ByteArray {
    // Input of 16 bytes or more throws; otherwise the result is a new 16-byte array.
    if (bytes.size >= 16) {
        throw IllegalArgumentException("x must be smaller than a block.")
    }
    val padded = Arrays.copyOf(bytes, 16)
    // copyOf has already zero-filled the tail, so only the marker byte is written. Three input
    // bytes come out followed by 0x80 and twelve zeros, and an empty input gives 0x80 and fifteen
    // zeros.
    padded[bytes.size] = 0x80.toByte()
    return padded
}

// False for UTF-8 continuation bytes (10xxxxxx).
fun isNotTrailingByte(b: Byte): Boolean {
    // Signed bytes 0x80 to 0xBF are -128 to -65, so b > -65 excludes exactly that range; 0xC0
    // (-64) and every non-negative byte give true.
    return b > -65
}

fun isOneByte(b: Byte): Boolean {
    // True when the high bit is clear, that is, for values 0 to 127 as signed bytes.
    return b >= 0
}

// material's MaterialShapeUtils.setElevation (the real library serves it; moved here from AboDatabase.kt)
fun View.setBackgroundRadius(radius: Float) {
    val background = this.background
    // The radius is written and w() called only when the background is a g whose stored value
    // differs, so repeating the same radius does nothing, and any other background is left alone.
    if (background is g && background.h.o != radius) {
        background.h.o = radius
        background.w()
    }
}
