package app.talnolor.util

import android.content.Context
import androidx.fragment.app.Fragment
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
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import de.talnolor.hci.model.HCIGraphNode
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIJourneyFilterMode
import de.talnolor.hci.model.HCIJourneyFilterType
import de.talnolor.hci.model.HCILocation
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
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import androidx.lifecycle.MutableLiveData
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.CodedInputStream
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite
import com.google.crypto.tink.shaded.protobuf.IntArrayList
import com.google.crypto.tink.shaded.protobuf.Internal
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.LongArrayList
import com.google.crypto.tink.shaded.protobuf.ArrayDecoders.Registers
import com.google.crypto.tink.shaded.protobuf.UnknownFieldSetLite
import com.google.crypto.tink.shaded.protobuf.Utf8

/**
 * Parses one JSON element from the reader; an empty document yields [JsonNull].
 */
fun readObject(reader: JsonReader): JsonElement {
    // isEmpty stays true only if peek() hits end of input before any token. That case returns
    // JsonNull; an EOF after a token has been seen means a truncated element and becomes a syntax
    // error.
    var isEmpty = true
    try {
        reader.peek()
        isEmpty = false
        return TypeAdapters.JSON_ELEMENT.read(reader)
    } catch (e: EOFException) {
        if (!isEmpty) {
            throw JsonSyntaxException(e)
        }
        return JsonNull.INSTANCE
    } catch (e: MalformedJsonException) {
        throw JsonSyntaxException(e)
    } catch (e: IOException) {
        throw JsonIOException(e)
    } catch (e: NumberFormatException) {
        throw JsonSyntaxException(e)
    }
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedInt32s(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    val into = field as IntArrayList
    var currentPosition = readVarint32(buffer, position, state)
    // The first varint is the byte length of the packed run, so length is an end position, not a
    // count. With a prefix of 3 ending at position 10, elements are read up to position 13.
    val length = currentPosition + state.int1
    while (currentPosition < length) {
        currentPosition = readVarint32(buffer, currentPosition, state)
        // Each element is ZigZag-decoded.
        into.addInt(CodedInputStream.decodeZigZag32(state.int1))
    }
    // A last varint that runs past the announced end leaves currentPosition beyond length and is
    // reported as truncation.
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedSint64s(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    val into = field as LongArrayList
    var currentPosition = readVarint32(buffer, position, state)
    val length = currentPosition + state.int1
    while (currentPosition < length) {
        currentPosition = readVarint64(buffer, currentPosition, state)
        into.addLong(CodedInputStream.decodeZigZag64(state.long1))
    }
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedInt64s(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    val into = field as LongArrayList
    var currentPosition = readVarint32(buffer, position, state)
    val length = currentPosition + state.int1
    while (currentPosition < length) {
        currentPosition = readVarint64(buffer, currentPosition, state)
        into.addLong(state.long1)
    }
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readPackedEnums(buffer: ByteArray, position: Int, field: Internal.ProtobufList<*>, state: Registers): Int {
    val into = field as IntArrayList
    var currentPosition = readVarint32(buffer, position, state)
    val length = currentPosition + state.int1
    while (currentPosition < length) {
        currentPosition = readVarint32(buffer, currentPosition, state)
        into.addInt(state.int1)
    }
    if (currentPosition != length) {
        throw InvalidProtocolBufferException.truncatedMessage()
    }
    return currentPosition
}

@Throws(InvalidProtocolBufferException::class)
fun readString(buffer: ByteArray, position: Int, state: Registers): Int {
    val currentPosition = readVarint32(buffer, position, state)
    val length = state.int1
    if (length < 0) {
        throw InvalidProtocolBufferException.negativeSize()
    }
    if (length == 0) {
        state.object1 = ""
        return currentPosition
    }
    // Unlike readBytes, this constructor does not validate the bytes. Malformed sequences become
    // replacement characters instead of failing.
    val result = String(buffer, currentPosition, length, Internal.UTF_8)
    state.object1 = result
    return currentPosition + length
}

@Throws(InvalidProtocolBufferException::class)
fun readBytes(buffer: ByteArray, position: Int, state: Registers): Int {
    var currentPosition = position
    currentPosition = readVarint32(buffer, currentPosition, state)
    val length = state.int1
    if (length < 0) {
        throw InvalidProtocolBufferException.negativeSize()
    }
    if (length == 0) {
        state.object1 = ""
        return currentPosition
    }
    // Decodes with validation of the UTF-8 encoding.
    val result = Utf8.processor.decodeUtf8(buffer, currentPosition, length)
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
    var newPosition: Int
    // The low 3 bits are the wire type and the rest is the field number. For example, tag 0x1A is
    // field 3 with wire type 2.
    val fieldNumber = tagAndWireType ushr 3
    if (fieldNumber != 0) {
        // Wire type 4 (end group) falls into the else branch, so an end tag is only accepted
        // inside the group loop below.
        when (tagAndWireType and 7) {
            0 -> {
                newPosition = readVarint64(buffer, position, state)
                fields.storeField(tagAndWireType, state.long1)
            }
            1 -> {
                fields.storeField(tagAndWireType, readLittleEndianLong(buffer, position))
                // A fixed64 value always consumes 8 bytes, read little-endian; wire type 5
                // consumes 4.
                newPosition = position + 8
            }
            2 -> {
                newPosition = readVarint32(buffer, position, state)
                val length = state.int1
                if (length < 0) {
                    throw InvalidProtocolBufferException.negativeSize()
                }
                // A length that runs past the end of the buffer is rejected before any bytes are
                // copied.
                if (length > buffer.size - newPosition) {
                    throw InvalidProtocolBufferException.truncatedMessage()
                }
                if (length == 0) {
                    fields.storeField(tagAndWireType, ByteString.EMPTY)
                } else {
                    fields.storeField(tagAndWireType, ByteString.copyFrom(buffer, newPosition, length))
                }
                newPosition += length
            }
            3 -> {
                val subFields = UnknownFieldSetLite.newInstance()
                // The matching end-group tag has the same field number and wire type 4. For
                // example, start tag 0x1B (field 3, type 3) expects end tag 0x1C.
                val endTag: Int = (tagAndWireType and 7.inv()) or 4
                var subCurrentPosition = position
                var tag = 0
                while (subCurrentPosition < limit) {
                    subCurrentPosition = readVarint32(buffer, subCurrentPosition, state)
                    tag = state.int1
                    if (tag == endTag) {
                        break
                    }
                    subCurrentPosition = readField(tag, buffer, subCurrentPosition, limit, subFields, state)
                }
                // Reaching limit without the end tag, or reading past it, means the group was
                // never closed.
                if (subCurrentPosition > limit || tag != endTag) {
                    throw InvalidProtocolBufferException.parseFailure()
                }
                newPosition = subCurrentPosition
                fields.storeField(tagAndWireType, subFields)
            }
            5 -> {
                fields.storeField(tagAndWireType, readLittleEndianInt(buffer, position))
                newPosition = position + 4
            }
            else -> {
                throw InvalidProtocolBufferException.invalidTag()
            }
        }
    } else {
        // Field number 0 is never valid.
        throw InvalidProtocolBufferException.invalidTag()
    }
    return newPosition
}

fun appendField(builder: StringBuilder, indentDepth: Int, key: String, value: Any?) {
    // A list repeats the same key once per element, and a map prints each entry as a nested
    // key/value block.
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
    builder.append('\n')
    for (i in 0 until indentDepth) {
        builder.append(' ')
    }
    builder.append(key)
    if (value is String) {
        builder.append(": \"")
        // Strings are encoded to UTF-8 first so they are escaped the same way as ByteString
        // values.
        builder.append(escapeBytes(ByteString.LiteralByteString(value.toByteArray(Internal.UTF_8))))
        builder.append('\"')
    } else if (value is ByteString) {
        builder.append(": \"")
        builder.append(escapeBytes(value))
        builder.append('\"')
    } else if (value is GeneratedMessageLite<*, *>) {
        builder.append(" {")
        appendFieldsToBuilder(value, builder, indentDepth + 2)
        builder.append("\n")
        for (i in 0 until indentDepth) {
            builder.append(' ')
        }
        builder.append("}")
    } else if (value is Map.Entry<*, *>) {
        builder.append(" {")
        appendField(builder, indentDepth + 2, "key", value.key)
        appendField(builder, indentDepth + 2, "value", value.value)
        builder.append("\n")
        for (i in 0 until indentDepth) {
            builder.append(' ')
        }
        builder.append("}")
    } else {
        builder.append(": ")
        // A null scalar value throws NullPointerException here.
        builder.append(value!!.toString())
    }
}

@Throws(InvalidProtocolBufferException::class)
fun decodeSupplementaryChar(byte1: Byte, byte2: Byte, byte3: Byte, byte4: Byte, resultArray: CharArray, i: Int) {
    // A nonzero result means the lead and second bytes encode a code point outside
    // U+10000..U+10FFFF, either overlong or above U+10FFFF, so the sequence is rejected together
    // with any continuation byte that is really a start byte.
    val result1: Int = (byte2 + 112 + (byte1.toInt() shl 28)) shr 30
    if (isUtf8StartByte(byte2) || result1 != 0 || isUtf8StartByte(byte3) || isUtf8StartByte(byte4)) {
        throw InvalidProtocolBufferException.invalidUtf8()
    }
    val cp = ((byte1.toInt() and 0x07) shl 18) or ((byte2.toInt() and 0x3F) shl 12) or
            ((byte3.toInt() and 0x3F) shl 6) or (byte4.toInt() and 0x3F)
    // Writes a surrogate pair into i and i + 1, so resultArray needs two free slots. (cp >>> 10) +
    // 0xD7C0 equals 0xD800 + ((cp - 0x10000) >>> 10); for U+1F600 this gives 0xD83D, and the low
    // half is 0x200 + 0xDC00 = 0xDE00.
    resultArray[i] = ((cp ushr 10) + 0xD7C0).toChar()
    resultArray[i + 1] = ((cp and 0x3FF) + 0xDC00).toChar()
}

@Throws(IOException::class)
fun JsonElement.writeObject(out: JsonWriter) {
    val element = this
    TypeAdapters.JSON_ELEMENT.write(out, element)
}
