package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/** The body of a refused request: its errors, the first of which BookingException shows. */
@Serializable
data class ErrorDto(val errors: List<ErrorEntryDto>? = null)

@Serializable
data class ErrorEntryDto(val code: String? = null, val message: String? = null, val description: String? = null)
