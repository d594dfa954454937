package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/** One provider's service within an offer (a vehicle, a ride), with its description. */
@Serializable
data class ServiceOfferDto(val id: String? = null, val description: String? = null)
