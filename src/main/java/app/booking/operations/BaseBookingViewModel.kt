/*
 * Shared base for view models that call BookingService. It exposes a loading flag and a one-shot
 * error event as read-only LiveData backed by private mutable fields. Work started through
 * launchWithLoadingIndicator drives the flag. Every handleError overload narrows its input to a
 * message and posts it as a SingleEvent.
 */
package app.booking.operations

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.binding.SingleEvent
import app.display.Result
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.launch

abstract class BaseBookingViewModel(
    application: Application,
    private val service: BookingService,
) : AndroidViewModel(application) {

    val appContext: Application
        get() = getApplication()

    private val _loading = MutableLiveData(false)
    private val _error = MutableLiveData<SingleEvent<String>>()

    val loading: LiveData<Boolean>
        get() = _loading

    val error: LiveData<SingleEvent<String>>
        get() = _error

    fun getService(): BookingService = service

    fun handleError(error: Result.Failure<*>) {
        handleError(error.exception)
    }

    /**
     * Runs the block in viewModelScope with loading set to true, and clears the flag in finally so
     * it is reset even when the block throws or is cancelled.
     */
    fun launchWithLoadingIndicator(block: suspend () -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                block()
            } finally {
                _loading.value = false
            }
        }
    }

    fun resetError() {
        _error.value = null
    }

    fun handleError(exception: Throwable) {
        // A Throwable with a null message is reported as "unknown error".
        handleError(exception.message ?: "unknown error")
    }

    fun handleError(message: String) {
        _error.value = SingleEvent(message)
    }
}
