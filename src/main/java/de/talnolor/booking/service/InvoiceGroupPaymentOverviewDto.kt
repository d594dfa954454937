package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * One group of the payment overview (GET /v1/invoice/payment-overview): its title, status, period
 * and total amount, and the invoices it holds.
 */
@Serializable
data class InvoiceGroupPaymentOverviewDto(
    @JvmField val title: String? = null,
    @JvmField val status: String? = null,
    @JvmField val period: InvoicePeriodDto? = null,
    @JvmField val amount: Double = 0.0,
    @JvmField val invoices: SlimInvoiceListDto = SlimInvoiceListDto()
)

@Serializable
data class SlimInvoiceListDto(@JvmField val items: List<SlimInvoiceDto>? = null)

/** An invoice as the overview lists it: its number, provider, amount and currency. */
@Serializable
data class SlimInvoiceDto(
    @JvmField val invoiceNumber: String? = null,
    @JvmField val provider: String? = null,
    @JvmField val amount: Double = 0.0,
    @JvmField val currency: String? = null
)

@Serializable
data class InvoicePeriodDto(@JvmField val startDate: String? = null, @JvmField val endDate: String? = null)

/** One page of the payment overview's groups. */
@Serializable
data class InvoiceGroupPaymentOverviewResponse(
    val invoices: List<InvoiceGroupPaymentOverviewDto>? = null,
    val paging: PagingDto? = null
)

/** Where an invoice's document can be fetched. */
@Serializable
data class InvoicePdfResponseDto(val url: String? = null)
