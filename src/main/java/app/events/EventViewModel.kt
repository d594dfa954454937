/*
 * Loads event locations for a chosen date and exposes them, with loading and error state, as
 * LiveData for the UI. setDate stores the date and launches update through loadTrigger. update
 * clears old results, calls loadEvents, and publishes either the store plus a one-shot signal or
 * an extracted error. loadEvents sends a geo-position request over a world-wide box and maps the
 * response. errorState merges the request error with an empty-result check.
 */
package app.events

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.display.Result
import app.concurrency.ConfigProvider
import app.binding.SingleEvent
import app.data.push.CalendarDate
import app.data.push.LocationStore
import app.data.push.Station
import app.connection.section.HciEventSearchResult
import app.kernel.RequestStatus
import app.hci.options.RequestFactory
import app.net.NetworkSessionFactory
import app.hci.options.HciCommunicator
import app.talnolor.parser.HciLocationMapper
import app.talnolor.util.AboDatabase.toHciDateFormat
import app.utils.andCombine
import app.utils.extractError
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import kotlinx.coroutines.launch

class EventViewModel(application: Application) : AndroidViewModel(application) {

    private val loadTrigger = ConfigProvider<Unit>()

    /**
     * The request error wins; otherwise a null or empty list yields RESPONSE_EMPTY with an empty
     * message, e.g. (null, []) gives RESPONSE_EMPTY, while (null, [a]) gives null.
     */
    private object EmptyErrorCombiner : (RequestStatus?, List<Station>?) -> RequestStatus? {
        override fun invoke(currentError: RequestStatus?, events: List<Station>?): RequestStatus? {
            return currentError ?: when {
                events.isNullOrEmpty() -> RequestStatus(RequestStatus.ErrorCode.RESPONSE_EMPTY, "")
                else -> null
            }
        }
    }

    suspend fun loadEvents(date: CalendarDate?): Result<LocationStore> {
        val handler = RequestFactory.createLocationRequestBuilder(getApplication())
        // Bounding box covering the whole world
        val bbox = HCIGeoRect().apply {
            llCrd = HCICoord().apply {
                x = -180_000_000
                y = -90_000_000
            }
            urCrd = HCICoord().apply {
                x = 180_000_000
                y = 90_000_000
            }
        }

        val request = handler.createRequest(
            handler.createEventLocGeoPosRequest(date?.toHciDateFormat(), bbox),
            HciLocationMapper.eventLocGeoPosMethod
        )
        val session = NetworkSessionFactory.createNetworkSession(getApplication())
        return when (val result = HciCommunicator(getApplication()).request(session, request)) {
            is Result.Success -> try {
                // If the mapper returns another LocationStore type, the cast below throws, and the
                // catch turns that, like any mapping error, into a Failure. The result is stamped
                // with whatever requestId holds at this moment.
                val eventResult = handler.locationMapper.toEventSearchResult(result.data)
                (eventResult as HciEventSearchResult).requestId = requestId
                Result.Success(eventResult)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    /*
     * State properties
     */
    var requestId: String? = null
        set(requestId) {
            field = requestId
        }
    /*
     * Data properties
     */
    val eventsResult = MutableLiveData<LocationStore?>()
    /**
     * A null store maps to a null station list, which EmptyErrorCombiner treats the same as an
     * empty one.
     */
    val events = eventsResult.map(EventsMapper()::apply)
    val eventSignal = MutableLiveData<SingleEvent<Unit>>()
    val loading = MutableLiveData(true)
    val error = MutableLiveData<RequestStatus?>()
    val errorState = error.andCombine(events, EmptyErrorCombiner)
    val date = MutableLiveData<CalendarDate>()
    @JvmField
    var event: Station? = null

    fun setDate(date: CalendarDate) {
        this.date.value = date

        viewModelScope.launch {
            loadTrigger(true) { update(date) }
        }
    }

    /**
     * It assigns LiveData values directly, so it must run on the main thread, as it does when
     * launched from viewModelScope in setDate.
     */
    suspend fun update(date: CalendarDate?) {
        loading.value = true

        try {
            // Both are cleared first so observers never see stale events or an old error during a
            // new load.
            eventsResult.value = null
            error.value = null

            when (val result = loadEvents(date)) {
                is Result.Success -> {
                    eventsResult.value = result.data
                    // This is fired only on success, and only after eventsResult holds the new
                    // data.
                    eventSignal.value = SingleEvent(Unit)
                }
                is Result.Failure -> {
                    error.value = result.exception.extractError()
                }
            }
        } finally {
            // This also runs on exceptions or coroutine cancellation, so loading never stays true.
            loading.value = false
        }
    }

    private class EventsMapper : Function<LocationStore?, List<Station>?> {
        override fun apply(input: LocationStore?) = input?.stations
    }
}
