package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/** The customer's identity card checks (GET /v1/customer/identity-card-checks). */
@Serializable
data class IdentityCardCheckListResponseDto(val checks: List<IdentityCardCheckResultDto> = emptyList())

/** Starts the check of one identity card (POST /v1/customer/identity-card-checks/{uid}). */
@Serializable
data class IdentityCardCheckRequestDto(val provider: String)

@Serializable
data class IdentityCardCheckResultDto(val uid: String? = null, val status: String? = null)

/**
 * The customer's approval of a mobility provider's terms (POST /v1/customer/mobility-provider-approval):
 * each given consent carries the time it was given.
 */
@Serializable
data class AddMobilityProviderApprovalRequestDto(
    val foundSimilarPrice: String? = null,
    val acceptServiceProvider: String? = null,
    val mobilityProviderApproval: MobilityProviderApprovalEntryDto
)

@Serializable
data class MobilityProviderApprovalEntryDto(val remoteAddress: String)
