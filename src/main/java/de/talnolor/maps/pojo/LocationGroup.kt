package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Location layers loaded together: from the backend (or as geo features), from [url], or from the
 * LocationSource class named by [alternativeProvider]; an entry carrying only its id refers to a
 * common group.
 */
@Serializable(with = LocationGroupSerializer::class)
data class LocationGroup(
    var id: String,
    var url: String? = null,
    var alternativeProvider: String? = null,
    var useGeoFeatureRequest: Boolean = false,
    var locationLayer: List<@Contextual LocationLayer> = emptyList()
)

/** The surrogate LocationGroupSerializer decodes; see [LocationGroup]. */
@Serializable
data class LocationGroupSurrogate(
    var id: String,
    var url: String? = null,
    var alternativeProvider: String? = null,
    var useGeoFeatureRequest: Boolean = false,
    var locationLayer: List<@Contextual LocationLayer> = emptyList()
) {
    fun hasOnlyID(): Boolean = id.isNotEmpty() && url == null && alternativeProvider == null && locationLayer.isEmpty()
}

/** Serializes LocationGroup; an id-only entry whose id is in [common] stands for that group. */
object LocationGroupSerializer : KSerializer<LocationGroup> {
    val common: MutableMap<String, LocationGroup> = LinkedHashMap()

    override val descriptor: SerialDescriptor = LocationGroupSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): LocationGroup {
        val s = decoder.decodeSerializableValue(LocationGroupSurrogate.serializer())
        if (s.hasOnlyID()) {
            common[s.id]?.let { return it }
        }
        return LocationGroup(s.id, s.url, s.alternativeProvider, s.useGeoFeatureRequest, s.locationLayer)
    }

    override fun serialize(encoder: Encoder, value: LocationGroup) {
        encoder.encodeSerializableValue(LocationGroupSurrogate.serializer(), LocationGroupSurrogate(value.id, value.url,
                value.alternativeProvider, value.useGeoFeatureRequest, value.locationLayer))
    }
}
