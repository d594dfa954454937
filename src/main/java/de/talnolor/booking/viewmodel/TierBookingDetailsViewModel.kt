/*
 * Shows a Tier scooter booking by narrowing the inherited usage data to Tier state and mapping it
 * into LiveData labels for the scooter number and battery level. Prices come from the offer of the
 * first order item. Failed operations raise a one-shot error event, and loading order details also
 * refreshes usage.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.booking.operations.DefaultBookingFormatter
import app.booking.operations.OrderWrapper
import app.booking.operations.TariffInfoFunction
import app.coroutine.util.CoroutineUtils
import app.binding.SingleEvent
import de.talnolor.booking.R
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.service.MSPOperationParameters
import de.talnolor.booking.service.TierBookingStateProperties
import de.talnolor.booking.service.TierOfferProperties
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.TierOrderItemResponseDto

class TierBookingDetailsViewModel(application: Application, service: BookingService) :
    BookingDetailsViewModel(application, service) {

    override var textFormatter: DefaultBookingFormatter = DefaultBookingFormatter(application)
    /**
     * Null whenever usage, its descriptor or its properties are null, or when the properties are
     * of another type; the Tier labels below are all derived from this.
     */
    val tierState = usage.map { it?.descriptor?.properties as? TierBookingStateProperties }
    /**
     * Depends on infoText, not on the vehicle code: true for non-blank text, false for blank text,
     * and null when infoText is null.
     */
    @JvmField val hasVehicleCode = infoText.map { it?.let { text -> !text.isBlank() } }
    @JvmField val scooterNumberLabel = tierState.map { state ->
        // "null" is shown when no vehicle code is known
        val string = state?.vehicleCode.toString()
        textFormatter.context.getString(R.string.haf_xbook_tier_scooter_no, string)
    }
    /**
     * Null when there is no state or no battery level; otherwise the level as an integer followed
     * by a percent sign.
     */
    @JvmField val batteryLevelText = tierState.map { state ->
        state?.batteryLevel?.let {
            "${it.toInt()}%"
        }
    }

    @JvmField val busyState = MutableLiveData<Boolean>(false)

    /** True while the user picks the point where the ride ends. */
    @JvmField val pickingLocation = MutableLiveData<Boolean>(false)

    override fun getOrderInfo(source: OrderWrapper?): String? {
        // Only the first order item is read; if it is not a Tier item, dto and every price part
        // become null.
        val dto = source?.orderResponseDto?.items?.first() as? TierOrderItemResponseDto
        val state = dto?.offer?.properties as TierOfferProperties?

        val minPrice = state?.minAmount
        val maxPrice = state?.maxAmount
        val currency = state?.currency

        return CoroutineUtils.formatPriceRange(minPrice, maxPrice, TariffInfoFunction(textFormatter, currency))
    }

    override fun onOperationChanged(operation: String, success: Boolean) {
        // Successful operations change nothing here; postValue lets the error event be raised from
        // a background thread.
        if (success == false) {
            errorData.postValue(SingleEvent(Unit))
        }
    }

    override suspend fun getOrderDetails(orderNo: String?) {
        super.getOrderDetails(orderNo)
        updateUsage()
    }

    fun sendOperation(operation: String?, location: GeoLocation?) {
        // Without a location, the operation is sent with null parameters.
        val params = location?.let { MSPOperationParameters(it.lat, it.lng) }
        executeOperation(
            TierOperationDto(
                operation,
                params
            )
        )
    }

}
