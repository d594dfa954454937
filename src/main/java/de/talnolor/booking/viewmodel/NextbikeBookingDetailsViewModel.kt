package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.binding.SingleEvent
import app.booking.operations.TextFormatter
import de.talnolor.android.R
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.NextbikeBookingStateProperties

/**
 * A bike rental: the bike and its lock's code, unlocking it (the UNLOCK_VEHICLE operation, whose
 * outcome is reported once), and its ride; the bike counts as unlocked once the rental is in use.
 */
class NextbikeBookingDetailsViewModel(application: Application, service: BookingService) : BookingDetailsViewModel(application, service) {

    /** Formats the ride's duration and price; the screen sets it with its context. */
    @JvmField
    var durationFormatter: TextFormatter? = null

    override val textFormatter: TextFormatter?
        get() = durationFormatter

    private val bikeState: LiveData<NextbikeBookingStateProperties?> = usage.map { it?.descriptor?.properties as? NextbikeBookingStateProperties }

    @JvmField
    val unlocked: LiveData<Boolean> = usage.map { it?.state == "IN_USE" }

    @JvmField
    val unlockResult = MutableLiveData<SingleEvent<Boolean>>()

    @JvmField
    val lockNumberText: LiveData<String?> = bikeState.map { state -> state?.lockCode?.let { appContext.getString(R.string.haf_xbook_nextbike_lock_code, it) } }

    @JvmField
    val unlockHintText: LiveData<String> = unlocked.map { appContext.getString(if (it) R.string.haf_xbook_nextbike_unlocked_hint else R.string.haf_xbook_nextbike_unlock_hint) }

    @JvmField
    val unlockButtonText: LiveData<String> = unlocked.map { appContext.getString(if (it) R.string.haf_xbook_nextbike_show_ride else R.string.haf_xbook_nextbike_unlock) }

    /** True while the rental can be ended in the app (it offers END_USAGE); otherwise the bike is returned at a station. */
    @JvmField
    val endFlag: LiveData<Boolean> = canEnd

    @JvmField
    val rentalId: LiveData<String?> = usageId

    @JvmField
    val bikeNumber: LiveData<String?> = bikeState.map { it?.bikeNumber }

    @JvmField
    val bikeType: LiveData<String?> = bikeState.map { it?.bikeType }

    override fun onOperationChanged(operation: String, succeeded: Boolean) {
        if (operation == "UNLOCK_VEHICLE") {
            unlockResult.value = SingleEvent(succeeded)
        }
    }

    override suspend fun getOrderDetails(orderRef: String?) {
        super.getOrderDetails(orderRef)
        // whether the bike is unlocked follows from the usage of the order
        updateUsage()
    }
}
