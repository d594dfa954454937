package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.booking.service.BookingService

/** Books a taxi ride, picked up at the time set (ISO 8601 with offset, e.g. "2026-12-15T08:30:00.000+01:00"). */
open class TaxiBookingViewModel(application: Application, service: BookingService) : BookingViewModel(application, service) {

    private val pickupTime = MutableLiveData<String?>()

    fun getPickupTime(): LiveData<String?> = pickupTime

    fun setIso8601DateTime(dateTime: String) {
        pickupTime.value = dateTime
    }
}
