package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/** Asks for the vehicle context of an order (POST /v1/context/bookee), as flashing its lights needs. */
@Serializable
data class BookeeContextRequestDto(val orderNumber: String)

@Serializable
data class BookeeContextResponseDto(val requestId: String? = null, val containerId: String? = null)

/** Lets the booked vehicle flash its lights (POST /v1/bookee/vehicle-flash). */
@Serializable
data class FlashVehicleRequestDto(val requestId: String, val containerId: String)

/** The offer parameters a provider takes (GET /v1/offer/provider/{provider}/parameter). */
@Serializable
data class ParametersResponseDto(val parameters: Map<String, String> = emptyMap())
