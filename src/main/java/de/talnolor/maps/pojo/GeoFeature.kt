package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Geo features (areas, lines) the backend finds for [query] of [provider] in the map's area; an entry
 * carrying only its id refers to a common one.
 */
@Serializable(with = GeoFeatureSerializer::class)
data class GeoFeature(
    var id: String,
    var query: String? = null,
    var provider: String? = null
)

/** The surrogate GeoFeatureSerializer decodes; see [GeoFeature]. */
@Serializable
data class GeoFeatureSurrogate(
    var id: String,
    var query: String? = null,
    var provider: String? = null
)

/** Serializes GeoFeature; an id-only entry whose id is in [common] stands for that feature. */
object GeoFeatureSerializer : KSerializer<GeoFeature> {
    val common: MutableMap<String, GeoFeature> = LinkedHashMap()

    override val descriptor: SerialDescriptor = GeoFeatureSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): GeoFeature {
        val surrogate = decoder.decodeSerializableValue(GeoFeatureSurrogate.serializer())
        if (surrogate.query == null && surrogate.provider == null) {
            common[surrogate.id]?.let { return it }
        }
        return GeoFeature(surrogate.id, surrogate.query, surrogate.provider)
    }

    override fun serialize(encoder: Encoder, value: GeoFeature) {
        encoder.encodeSerializableValue(GeoFeatureSurrogate.serializer(), GeoFeatureSurrogate(value.id, value.query, value.provider))
    }
}
