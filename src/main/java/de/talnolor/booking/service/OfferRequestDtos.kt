package de.talnolor.booking.service

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An offer request of one provider (POST /v1/offer), as OfferRequestSerializer picks it by
 * "providerId" (always written, so the server sees the provider): the provider's token, which can be
 * renewed, and the label of the request.
 */
@Serializable
abstract class ProviderOfferRequestDto : OfferRequestDto() {
    @SerialName("token")
    private var tokenValue: String? = null

    @SerialName("label")
    private val labelValue: String? = null

    override fun getToken(): String? = tokenValue

    override fun getLabel(): String? = labelValue

    override fun setToken(value: String?) {
        tokenValue = value
    }
}

@OptIn(ExperimentalSerializationApi::class)
@Serializable
class NextbikeOfferRequestDto(@EncodeDefault val providerId: String = "nextbike") : ProviderOfferRequestDto()

@OptIn(ExperimentalSerializationApi::class)
@Serializable
class TierOfferRequestDto(@EncodeDefault val providerId: String = "tier") : ProviderOfferRequestDto()

@OptIn(ExperimentalSerializationApi::class)
@Serializable
class TaxiOfferRequestDto(@EncodeDefault val providerId: String = "taxi_deutschland") : ProviderOfferRequestDto()
