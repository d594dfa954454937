package de.talnolor.booking.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An offer request of one provider (POST /v1/offer), as OfferRequestSerializer picks it by
 * "providerId": the provider's token, which can be renewed, and the label of the request.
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

@Serializable
class NextbikeOfferRequestDto(val providerId: String = "nextbike") : ProviderOfferRequestDto()

@Serializable
class TierOfferRequestDto(val providerId: String = "tier") : ProviderOfferRequestDto()

@Serializable
class TaxiOfferRequestDto(val providerId: String = "taxi_deutschland") : ProviderOfferRequestDto()
