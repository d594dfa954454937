package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes tile layers through NetworkHaitiLayerSurrogate; an id-only entry whose id is registered
 * in [common] (from the common map resources) stands for that layer. Layers of the map configs are
 * read as NetworkHaitiLayer, whose on/off state only the network layer uses.
 */
object BaseHaitiLayerSerializer : KSerializer<BaseHaitiLayer> {
    val common: MutableMap<String, BaseHaitiLayer> = LinkedHashMap()

    override val descriptor: SerialDescriptor = NetworkHaitiLayerSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): BaseHaitiLayer {
        val s = decoder.decodeSerializableValue(NetworkHaitiLayerSurrogate.serializer())
        if (s.hasOnlyID()) {
            common[s.id]?.let { return it }
        }
        return NetworkHaitiLayer(s.enabled, s.id, s.url, s.retinaUrl, s.hosts, s.onlyOnline, s.boundingBox,
                s.boundingBoxMax, s.notice, s.alpha, s.minZoomlevel, s.maxZoomlevel)
    }

    override fun serialize(encoder: Encoder, value: BaseHaitiLayer) {
        val enabled = (value as? NetworkHaitiLayer)?.enabled ?: false
        encoder.encodeSerializableValue(NetworkHaitiLayerSurrogate.serializer(), NetworkHaitiLayerSurrogate(enabled,
                value.id, value.url, value.retinaUrl, value.hosts, value.onlyOnline, value.boundingBox, value.boundingBoxMax,
                value.notice, value.alpha, value.minZoomlevel, value.maxZoomlevel))
    }
}
