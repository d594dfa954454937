package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.binding.SingleEvent
import app.booking.operations.BaseBookingViewModel
import app.booking.operations.BookingErrorReason
import app.booking.serialization.OfferRequestSerializer
import app.display.Result
import de.talnolor.android.R
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OfferDto
import de.talnolor.booking.service.OfferRequestDto
import de.talnolor.booking.service.OrderRequest
import de.talnolor.booking.service.ServiceOfferDto
import kotlinx.serialization.json.Json

/**
 * Books an offer. The booking context (the offer request of a provider, as the link to the booking
 * hands it over in JSON) gives the offer; ordering places and confirms it and hands out the order
 * number. A refused order becomes a booking error, which the screen shows in a dialog
 * (PushManager.bookingErrorDialog) that can retry the order or accept the provider's terms.
 */
open class BookingViewModel(application: Application, service: BookingService) : BaseBookingViewModel(application, service) {

    private var offerRequest: OfferRequestDto? = null
    private var offer: OfferDto? = null
    private val bookingError = MutableLiveData<SingleEvent<BookingError>>()
    private val orderNumber = MutableLiveData<SingleEvent<String>>()
    private val errorVisible = MutableLiveData(false)
    private var placedOrderNumber: String? = null

    fun getBookingError(): LiveData<SingleEvent<BookingError>> = bookingError

    /** The number of each order placed, once. */
    fun getOrderNumber(): LiveData<SingleEvent<String>> = orderNumber

    /** True when there is no offer to book (no booking context, or the server has none). */
    fun getErrorVisible(): LiveData<Boolean> = errorVisible

    /** The number of the order placed last, null before. */
    fun getPlacedOrderNumber(): String? = placedOrderNumber

    /** The offer fetched last, null before. */
    fun getOffer(): OfferDto? = offer

    fun setBookingContext(context: String) {
        offerRequest = if (context.isEmpty()) null else Json.decodeFromString(OfferRequestSerializer.INSTANCE, context)
    }

    /** Fetches the offer for the booking context and gives its first service; null when there is none. */
    suspend fun provideServiceOffer(): ServiceOfferDto? {
        val request = offerRequest
        if (request == null) {
            errorVisible.value = true
            return null
        }
        val result = getService().getOffer(request)
        if (result is Result.Success) {
            offer = result.data.offers?.firstOrNull()
        } else if (result is Result.Failure) {
            offer = null
            handleError(result)
        }
        errorVisible.value = offer == null
        return offer?.serviceOffers?.firstOrNull()
    }

    /** Places the order of the fetched offer and confirms it; the order number follows, or a booking error. */
    fun performOrderRequest() {
        val offerId = offer?.offerId ?: return
        launchWithLoadingIndicator {
            val placed = getService().placeOrder(OrderRequest(offerId))
            if (placed is Result.Failure) {
                onOrderRefused(placed.exception)
            } else if (placed is Result.Success) {
                val number = placed.data.orderNumber
                val confirmed = getService().confirmOrder(number)
                if (confirmed is Result.Failure) {
                    onOrderRefused(confirmed.exception)
                } else {
                    placedOrderNumber = number
                    orderNumber.value = SingleEvent(number)
                }
            }
        }
    }

    /**
     * Accepts what the refused order lacked: the data transfer to the provider and its terms; then
     * orders again.
     */
    fun performTermsAndConditionsRequest(dataTransfer: Boolean, terms: Boolean) {
        launchWithLoadingIndicator {
            val result = getService().acceptTermsAndConditions(dataTransfer, terms, "")
            if (result is Result.Failure) {
                handleError(result)
            } else {
                performOrderRequest()
            }
        }
    }

    private fun onOrderRefused(exception: Throwable) {
        val codes = (exception as? BookingService.BookingException)?.error?.errors?.mapNotNull { it.code }
        val type = when {
            codes == null -> BookingErrorReason.TRY_AGAIN_LATER
            codes.any { it == "TERMS_AND_CONDITION_NOT_ACCEPTED" || it == "DATA_TRANSFER_NOT_ACCEPTED" } -> BookingErrorReason.MISSING_TERMS_CONDITIONS
            codes.contains("MISSING_PROFILE_DATA") -> BookingErrorReason.MISSING_PROFILE_DATA
            codes.contains("MISSING_VALIDATION") -> BookingErrorReason.MISSING_VALIDATION
            else -> BookingErrorReason.TRY_AGAIN_LATER
        }
        val context = appContext
        val requirements = mutableListOf<CharSequence>()
        if (codes?.contains("DATA_TRANSFER_NOT_ACCEPTED") == true) {
            requirements.add(HtmlCompat.fromHtml(context.getString(R.string.haf_xbook_error_accept_data_transfer), HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        if (codes?.contains("TERMS_AND_CONDITION_NOT_ACCEPTED") == true) {
            requirements.add(HtmlCompat.fromHtml(context.getString(R.string.haf_xbook_error_accept_terms), HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        val message = when (type) {
            BookingErrorReason.MISSING_TERMS_CONDITIONS -> context.getString(R.string.haf_xbook_error_terms)
            BookingErrorReason.MISSING_PROFILE_DATA -> context.getString(R.string.haf_xbook_error_profile)
            BookingErrorReason.MISSING_VALIDATION -> context.getString(R.string.haf_xbook_error_validation)
            else -> exception.message ?: context.getString(R.string.haf_xbook_error_try_again)
        }
        bookingError.value = SingleEvent(Failure(type, message, requirements, codes,
            context.getString(R.string.haf_xbook_error_ok), context.getString(R.string.haf_xbook_error_retry),
            context.getString(R.string.haf_xbook_error_edit_profile), context.getString(R.string.haf_xbook_error_verify)))
    }

    /** What the error dialog shows: the reason, its message, what to accept, and its buttons' texts. */
    open class BookingError(
        val type: BookingErrorReason,
        val message: CharSequence,
        val requirements: List<CharSequence>,
        val dismissText: CharSequence,
        val retryText: CharSequence,
        val profileText: CharSequence,
        val verifyText: CharSequence
    )

    /** A refused order, with the server's error codes. */
    class Failure(
        type: BookingErrorReason,
        message: CharSequence,
        requirements: List<CharSequence>,
        @JvmField val errorCodes: List<String>?,
        dismissText: CharSequence,
        retryText: CharSequence,
        profileText: CharSequence,
        verifyText: CharSequence
    ) : BookingError(type, message, requirements, dismissText, retryText, profileText, verifyText)
}
