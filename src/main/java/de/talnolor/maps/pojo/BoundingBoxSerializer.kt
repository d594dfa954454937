/*
 * Turns map areas to and from their serialized form by way of BoundingBoxSurrogate, whose
 * coordinates may be missing. Decoding first reads the surrogate. An entry with only an id takes
 * the box registered under that id in common, so common must be filled before configs naming those
 * ids are read.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes BoundingBox through BoundingBoxSurrogate; an id-only entry whose id is registered in
 * [common] (from the common map resources) stands for that box.
 */
object BoundingBoxSerializer : KSerializer<BoundingBox> {
    val common: MutableMap<String, BoundingBox> = LinkedHashMap()

    override val descriptor: SerialDescriptor = BoundingBoxSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): BoundingBox {
        val surrogate = decoder.decodeSerializableValue(BoundingBoxSurrogate.serializer())
        if (surrogate.hasOnlyID()) {
            common[surrogate.id]?.let { return it }
        }
        // Any missing coordinate becomes 0.0. An id-only entry whose id is not in common yields a
        // box with that id and all four coordinates at 0.0.
        return BoundingBox(surrogate.id, surrogate.minLatitude ?: 0.0, surrogate.minLongitude ?: 0.0,
                surrogate.maxLatitude ?: 0.0, surrogate.maxLongitude ?: 0.0)
    }

    override fun serialize(encoder: Encoder, value: BoundingBox) {
        encoder.encodeSerializableValue(BoundingBoxSurrogate.serializer(),
                BoundingBoxSurrogate(value.id, value.minLatitude, value.minLongitude, value.maxLatitude, value.maxLongitude))
    }
}
