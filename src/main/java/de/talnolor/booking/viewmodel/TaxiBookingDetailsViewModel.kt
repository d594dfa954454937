package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.binding.SingleEvent
import de.talnolor.booking.service.BookingService

/**
 * A booked taxi ride: its booking number, and its cancellation (the CANCEL operation), which
 * shows while it runs and reports whether it succeeded.
 */
class TaxiBookingDetailsViewModel(application: Application, service: BookingService) : BookingDetailsViewModel(application, service) {

    /** The provider's number of the booking (the first item's booking information). */
    @JvmField
    val bookingNumber: LiveData<String?> = orderData.map { it?.orderResponseDto?.items?.firstOrNull()?.bookingInformation?.bookingId }

    @JvmField
    val cancelResult = MutableLiveData<SingleEvent<Boolean>>()

    /** True while an operation (the cancellation) runs. */
    @JvmField
    val cancelProgress: LiveData<Boolean> = operationInProgress

    override fun onOperationChanged(operation: String, succeeded: Boolean) {
        if (operation == "CANCEL") {
            cancelResult.value = SingleEvent(succeeded)
        }
    }
}
