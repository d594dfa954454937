package app.talnolor.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.data.push.CalendarDate
import app.data.push.Connection
import app.data.push.Journey
import app.data.push.Leg
import app.main.data.ReconstructionContext
import app.main.data.Route
import app.connection.section.ConnectionImpl
import app.kernel.RequestCallback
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
import app.net.NetworkSession
import app.hci.options.HciCommunicator
import app.hci.options.RequestFactory
import app.main.utils.StatusFactory
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.home.HomeModule
import de.talnolor.maps.data.MapData
import de.talnolor.utils.AppUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.TreeSet
import java.util.zip.GZIPInputStream
import androidx.lifecycle.MutableLiveData
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.ArrayDecoders.Registers
import s.c.b.a.z.a.i
import com.google.crypto.tink.shaded.protobuf.UnknownFieldSetLite
import s.c.b.a.z.a.r0
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
import s.c.b.a.z.a.z
import com.google.crypto.tink.shaded.protobuf.Internal.ProtobufList

fun decodeTwoByteUtf8(byte1: Byte, byte2: Byte, buffer: CharArray, offset: Int) {
    // Lead bytes below -62 (0xC2) would encode a value under 0x80 in an overlong form, so they are
    // rejected.
    if (byte1.toInt() < -62 || isUtf8StartByte(byte2)) {
        throw InvalidProtocolBufferException.c()
    }
    // For example, 0xC3 0xA9 gives (3 shl 6) or 0x29 = 0xE9.
    buffer[offset] = ((byte1.toInt() and 31 shl 6) or (byte2.toInt() and 63)).toChar()
}

fun decodeThreeByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, buffer: CharArray, offset: Int) {
    // After 0xE0, a second byte below 0xA0 would be overlong. After 0xED, a second byte of 0xA0 or
    // more would give a surrogate from 0xD800 to 0xDFFF. Both are rejected.
    if (isUtf8StartByte(byte2) || byte1.toInt() == -32 && byte2.toInt() < -96 || byte1.toInt() == -19 && byte2.toInt() >= -96 || isUtf8StartByte(byte3)) {
        throw InvalidProtocolBufferException.c()
    }
    // For example, 0xE2 0x82 0xAC gives 0x2000 or 0x80 or 0x2C = 0x20AC.
    buffer[offset] = ((byte1.toInt() and 15 shl 12) or (byte2.toInt() and 63 shl 6) or (byte3.toInt() and 63)).toChar()
}

/**
 * A byte with the high bit clear ends the varint, so values 0 to 127 take the one-byte path. The
 * value goes to state.a and the next read position is returned.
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
 * Takes the first byte, which has already been read, and decodes at most five groups of 7 bits.
 * For example, 0xAC 0x02 gives 0x2C or (2 shl 7) = 300. Returns the position just after the last
 * byte.
 */
fun readVarint32Slow(firstByte: Int, buffer: ByteArray, position: Int, state: Registers): Int {
    var result = firstByte and 127
    var pos = position
    var b = buffer[pos++]
    if (b >= 0) {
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
    // Only the low four bits of the fifth byte fit in an Int. Later continuation bytes, as in a
    // sign-extended negative value, are skipped and their bits are dropped.
    result = result or (b.toInt() and 127 shl 28)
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
 * No limit on the number of bytes is kept here, and a buffer ending on a continuation byte throws
 * ArrayIndexOutOfBoundsException. The value goes to state.b.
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
 * The tag of the first element has already been read. Each further element is taken only while the
 * next tag equals tag. On a different tag, the returned position still points at that tag, so the
 * caller can read it again.
 */
fun readRepeatedField(tag: Int, buffer: ByteArray, position: Int, limit: Int, target: ProtobufList<*>, state: Registers): Int {
    var pos = position
    val list = target as z
    pos = readVarint32(buffer, pos, state)
    list.f(state.a)
    while (pos < limit) {
        val next = readVarint32(buffer, pos, state)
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
    // The TreeSet keeps getter names sorted, so fields are printed in alphabetical getter order
    // rather than declaration order.
    for (getterName in getterNames) {
        val name = if (getterName.startsWith("get")) getterName.substring(3) else getterName
        var shouldPrint = true
        // For example, getStopsList returning List prints as "stops". Getters ending in
        // OrBuilderList are skipped.
        if (name.endsWith("List") && !name.endsWith("OrBuilderList") && name != "List") {
            val fieldName = name.substring(0, 1).lowercase(Locale.getDefault()) + name.substring(1, name.length - 4)
            val method = getters[getterName]
            if (method != null && method.returnType == List::class.java) {
                printField(builder, indent, formatFieldName(fieldName), GeneratedMessageLite.r(method, message))
                continue
            }
        }
        if (name.endsWith("Map") && name != "Map") {
            val fieldName = name.substring(0, 1).lowercase(Locale.getDefault()) + name.substring(1, name.length - 3)
            val method = getters[getterName]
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
        val fieldName = name.substring(0, 1).lowercase(Locale.getDefault()) + name.substring(1)
        val getter = getters["get$name"]
        val hasMethod = getters["has$name"]
        if (getter != null) {
            val value = GeneratedMessageLite.r(getter, message)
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
    // All extensions are printed under the name "[0]". A key that is not a y.d fails the cast with
    // ClassCastException.
    if (message is GeneratedMessageLite.c<*, *>) {
        val iterator = message.extensions.k()
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            Objects.requireNonNull(entry.key as GeneratedMessageLite.d)
            printField(builder, indent, "[0]", entry.value)
        }
    }
    // The cast throws ClassCastException for a message that is not a y.
    val unknownFields: UnknownFieldSetLite? = (message as GeneratedMessageLite<*, *>).unknownFields
    if (unknownFields != null) {
        for (index in 0 until unknownFields.b) {
            // ushr 3 drops the low three bits, so a value of 26 prints as 3.
            printField(builder, indent, (unknownFields.c[index] ushr 3).toString(), unknownFields.d[index])
        }
    }
}
