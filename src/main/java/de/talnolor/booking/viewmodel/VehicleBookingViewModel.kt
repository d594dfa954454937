package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.coroutine.util.CoroutineUtils
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.ServiceOfferDto

/**
 * Books a vehicle (a bike, a scooter): the offer's service names the vehicle, and the offer's
 * price is shown as the price from which the ride costs.
 */
abstract class VehicleBookingViewModel(application: Application, service: BookingService) : BookingViewModel(application, service) {

    val offerDescription = MutableLiveData<String?>()

    /** The offer's price as money text; null while unknown. */
    val offerState = MutableLiveData<String?>()

    @JvmField
    val vehicleName: LiveData<String?> = offerDescription

    @JvmField
    val productPrice: LiveData<String?> = offerState

    /** The price text of the fetched offer (the one that holds [serviceOffer]); null without a price. */
    open fun createState(serviceOffer: ServiceOfferDto): String? {
        val offer = getOffer() ?: return null
        val price = offer.price ?: return null
        val currency = offer.currency ?: return null
        return CoroutineUtils.formatPrice(appContext, price.toInt(), currency, null, 4)
    }
}
