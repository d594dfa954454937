package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.display.Result
import de.talnolor.booking.service.BookeeContextRequestDto
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.launch

/** Books a scooter; once ordered, the scooter can flash its lights so it is found. */
class TierBookingViewModel(application: Application, service: BookingService) : VehicleBookingViewModel(application, service) {

    /** Lets the booked scooter flash its lights (nothing before it is ordered). */
    fun flash() {
        val number = getPlacedOrderNumber() ?: return
        viewModelScope.launch {
            val context = getService().createBookeeContext(BookeeContextRequestDto(number))
            if (context is Result.Success) {
                val requestId = context.data.requestId
                val containerId = context.data.containerId
                if (requestId != null && containerId != null) {
                    val flashed = getService().flashVehicle(requestId, containerId)
                    if (flashed is Result.Failure) {
                        handleError(flashed)
                    }
                }
            } else if (context is Result.Failure) {
                handleError(context)
            }
        }
    }
}
