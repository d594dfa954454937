/*
 * Holds the state of a booking details screen: one loaded order in orderData and its usage in
 * usage, with display values derived from both through LiveData maps and mediators. An order is
 * fetched by loadOrder or requestDetails and stored by onOrderLoaded. startUpdates then runs two
 * loops: runUpdateLoop reloads the order and the usage every ten seconds, and updateTimeLoop
 * raises the elapsed-seconds count once a second, until the usage state is PAST. updateUsage turns
 * the server's usage state string into UsageState and feeds usageStatus, priceData and setUsage.
 * Operations, polling and reloads read the current order reference and do nothing while no order
 * with a reference is loaded.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.booking.operations.BaseBookingViewModel
import app.booking.operations.BookingOperations
import app.booking.operations.DurationMinutesFunction
import app.booking.operations.OperationFilter
import app.booking.operations.OrderWrapper
import app.booking.operations.TextFormatter
import app.booking.operations.UsagePriceItem
import app.booking.operations.UsageState as OperationsUsageState
import app.booking.serialization.ProviderContactSource
import app.booking.serialization.UsageTimesProperties
import app.coroutine.util.CoroutineUtils
import app.display.Result
import app.binding.CombineFirstObserver
import app.binding.CombineLastObserver
import app.binding.CombineMiddleObserver
import app.binding.SingleEvent
import app.concurrency.ConfigProvider
import s.c.a.d.t.h
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.BookingStateResponseProperties
import de.talnolor.booking.service.GefosOfferRequestProperties
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.service.OfferRequestProperties
import de.talnolor.booking.service.OperationDto
import de.talnolor.booking.service.TierOfferContext
import de.talnolor.booking.service.UsageDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Open, so subclasses can supply textFormatter, getOrderInfo and onOperationChanged, and can
 * override setUsage and getOrderDetails.
 */
open class BookingDetailsViewModel(
    application: Application,
    service: BookingService
) : BaseBookingViewModel(application, service) {

    /**
     * Read by requestDetails; loadOrder sets it, and onOrderLoaded overwrites it with the loaded
     * order's id.
     */
    @JvmField var orderId: String? = null

    val usage = MutableLiveData<UsageDto>()
    @JvmField val errorData = MutableLiveData<SingleEvent<Unit>>()

    /**
     * With the default null, orderLabel, elapsedText and usageName map to null, and priceText
     * falls back to an empty string.
     */
    open val textFormatter: TextFormatter?
        get() = null

    open val enabled: Boolean = true

    /**
     * onOrderLoaded reads a non-null job as a sign that polling was started, and only then
     * restarts it.
     */
    @JvmField var updatesJob: Job? = null
    /**
     * Null when there is no usage or the usage has no descriptor.
     */
    val bookingState: LiveData<BookingStateResponseProperties?> =
        usage.map { it?.descriptor?.properties }
    @JvmField val orderData = MutableLiveData<OrderWrapper>()
    open fun getOrderInfo(order: OrderWrapper?): String? = ""

    /**
     * Only the first order item is read, so an order with an empty item list gives null.
     */
    val offerRequest: LiveData<OfferRequestProperties?> =
        orderData.map { it?.orderResponseDto?.items?.firstOrNull()?.offer?.requestProperties }

    val usageTrigger = ConfigProvider<Unit>()
    val orderTrigger = ConfigProvider<Unit>()
    /**
     * Writable only inside this class; usageState exposes the same object read-only.
     */
    private val usageStateData = MutableLiveData<UsageState>()
    @JvmField val usageState: LiveData<UsageState> = usageStateData

    @JvmField val usageStatus = MutableLiveData<OperationsUsageState>()
    @JvmField val priceData = MutableLiveData<UsagePriceItem>()
    val operations = MutableLiveData<List<String>>()
    /**
     * Starts false and is true only while executeOperation is running an operation; all four can*
     * flags read it.
     */
    @JvmField val operationInProgress = MutableLiveData<Boolean>(false)

    @JvmField val contactName: LiveData<String>
    @JvmField val infoText: LiveData<String?>
    /**
     * orderData starts without a value, so getOrderInfo is first called when an order is set, not
     * during construction.
     */
    init {

        val orderDataMapper = ContactNameMapper()
        contactName = orderData.map(orderDataMapper::apply)
        infoText = orderData.map { getOrderInfo(it) }
    }
    /**
     * The lambda reads only price; state is passed in but not used.
     */
    @JvmField val orderLabel: LiveData<String?> = CoroutineUtils.combineLatest(priceData, usageState, { price, state ->
        textFormatter?.formatPrice(price?.amount, price?.currency)
    })
    /**
     * setUsage resets this to 0 when the start time changes, and updateTimeLoop raises it from
     * there.
     */
    val _elapsedSeconds = MutableLiveData<Int>()
    @JvmField val elapsedText: LiveData<String?> = _elapsedSeconds.map { secs -> textFormatter?.formatDuration(secs) }

    /**
     * Used as epoch milliseconds, because updateTimeLoop subtracts it from DateTime.now().millis.
     */
    private val startTime = MutableLiveData<Long>()
    @JvmField val startTimeData: LiveData<Long> = startTime

    /**
     * Yields the usage duration in whole minutes, passed to formatCount, but only when the booking
     * state carries start and end times; any other case gives an empty string.
     */
    @JvmField val priceText: LiveData<String?> = CoroutineUtils.combineLatest(bookingState, usageState, { props, state ->
        val durationMinutes = if (props is UsageTimesProperties) {
            val start = h.parseDateTime(props.startTime)
            val end = h.parseDateTime(props.endTime)
            (CoroutineUtils.safeLet(start, end, DurationMinutesFunction.INSTANCE) as Long?)?.toInt()
        } else {
            null
        }
        (if (props is UsageTimesProperties) textFormatter?.formatCount(durationMinutes) else null) ?: ""
    })
    val locations: LiveData<Pair<GeoLocation?, GeoLocation?>?> = run {
        val mediator = MediatorLiveData<Pair<GeoLocation?, GeoLocation?>?>()
        // Nach der Nutzung die tatsächlichen Orte, vorher die Orte aus der Angebotsanfrage
        val toLocations = { state: UsageState?, props: BookingStateResponseProperties?, request: OfferRequestProperties? ->
            if (state == UsageState.PAST && props is UsageTimesProperties) {
                Pair(props.startLocation, props.endLocation)
            } else if (state != UsageState.PAST && request is GefosOfferRequestProperties) {
                Pair(request.startLocation, request.endLocation)
            } else if (state != UsageState.PAST && request is TierOfferContext) {
                // A Tier offer only gives one point, so the end location stays null.
                Pair(GeoLocation(request.latitude, request.longitude), null)
            } else {
                null
            }
        }
        // All three sources are registered with the same mediator, the same lambda and all three
        // inputs, so a change in any one source passes every current input to toLocations.
        mediator.addSource(usageState, CombineFirstObserver<Any>(mediator, usageState, toLocations, bookingState, offerRequest))
        mediator.addSource(bookingState, CombineMiddleObserver<Any>(mediator, usageState, toLocations, bookingState, offerRequest))
        mediator.addSource(offerRequest, CombineLastObserver<Any>(mediator, usageState, toLocations, bookingState, offerRequest))
        mediator
    }

    @JvmField val usageId: LiveData<String?>
    @JvmField val hasUsageId: LiveData<Boolean?>
    @JvmField val usageName: LiveData<String?>
    @JvmField val hasUsageName: LiveData<Boolean?>
    @JvmField val actionsEnabled: LiveData<Boolean?>
    /**
     * hasUsageId and hasUsageName are null without a usage and false when the value is blank, so
     * observers can tell the two cases apart.
     */
    init {

        val usageIdMapper = UsageIdMapper()
        usageId = usage.map(usageIdMapper::apply)
        val hasUsageIdMapper = HasUsageIdMapper()
        hasUsageId = usage.map(hasUsageIdMapper::apply)
        usageName = usage.map { textFormatter?.resolveText(it?.name) }
        val hasNameNameMapper = HasNameMapper()
        hasUsageName = usage.map(hasNameNameMapper::apply)
        // True only when loading is exactly false (not null), there is no error content and an
        // order is loaded; any of the three sources recomputes it.
        val actionState = ActionStateMediator(this)
        actionState.addSource(orderData) { actionState.refresh() }
        actionState.addSource(loading) { actionState.refresh() }
        actionState.addSource(error) { actionState.refresh() }
        actionsEnabled = actionState
    }

    @JvmField val updateReady: LiveData<Boolean?> = run {
        val mediator = MediatorLiveData<Boolean?>()
        // Both sources recompute from the current values of loading and error, whichever of them
        // changed.
        mediator.addSource(loading) { mediator.setValue(computeUpdateReady(loading.value, error.value)) }
        mediator.addSource(error) { mediator.setValue(computeUpdateReady(loading.value, error.value)) }
        mediator
    }

    /**
     * Each flag combines the list of operation names with operationInProgress, using an
     * OperationFilter for its own operation name.
     */
    @JvmField val canPause = CoroutineUtils.combineLatest(operations, operationInProgress, OperationFilter("PAUSE_USAGE"))
    @JvmField val canResume = CoroutineUtils.combineLatest(operations, operationInProgress, OperationFilter("RESUME_USAGE"))
    @JvmField val canEnd = CoroutineUtils.combineLatest(operations, operationInProgress, OperationFilter("END_USAGE"))
    @JvmField val canCancel = CoroutineUtils.combineLatest(operations, operationInProgress, OperationFilter("CANCEL"))

    /**
     * Called once per attempt from the finally block, with the operation's name and whether it
     * succeeded.
     */
    open fun onOperationChanged(operation: String, succeeded: Boolean) {
        // Override: Callback nach Operations
    }

    /**
     * Does nothing without an order reference. If the operation succeeds but the order reload
     * right after it throws, the catch block resets succeeded, and the hook is told false.
     */
    fun executeOperation(operation: OperationDto) {
        var succeeded = false
        val ref = orderData.value?.reference
        if (ref != null) {
            viewModelScope.launch {
                try {
                    // setValue must run on the main thread; viewModelScope dispatches on the main
                    // thread by default.
                    operationInProgress.setValue(true)
                    BookingOperations.executeOperation(getService(), ref, operation)
                    succeeded = true
                    triggerOrderUpdate()
                } catch (e: Exception) {
                    succeeded = false
                } finally {
                    operationInProgress.setValue(false)
                    onOperationChanged(operation.name, succeeded)
                }
                // Runs after the finally block, whether the operation succeeded or failed.
                updateUsage()

            }
        }
    }

    /**
     * Does nothing while orderId is null.
     */
    fun requestDetails() {
        orderId?.let { id ->
            launchWithLoadingIndicator {
                getOrderDetails(id)
            }
        }
    }

    /** Loads the order that the server numbered [orderNumber] when it was placed. */
    fun loadOrder(orderNumber: String) {
        orderId = orderNumber
        requestDetails()
    }

    fun onOrderLoaded(order: OrderWrapper) {
        // Must be computed before setValue, because after it the stored reference always equals
        // the new one.
        val otherOrder = orderData.value?.reference != order.reference
        orderData.setValue(order)
        orderId = order.id
        // Only restarts polling that is already running, so the loops pick up the new order
        // reference. Loading an order never starts polling by itself, and the loops' own reload
        // of the same order doesn't restart them (each restart reloaded it at once, without end).
        if (updatesJob != null && otherOrder) {
            // Both loops stop at PAST, so the state is reset before the restart to let them run
            // for the new order.
            usageStateData.setValue(UsageState.UNKNOWN)
            startUpdates()
        }
    }

    open fun setUsage(usage: UsageDto?) {
        this.usage.setValue(usage)
        // When there is no usage or no times, start is derived from a null value. The comparison
        // below then counts any change from the old start as a new start.
        val bookingState = usage?.descriptor?.properties
        val blockStart =
            if (bookingState is UsageTimesProperties) bookingState.startTime else null
        val start = h.parseDateTime(blockStart)
        // A different start time begins a new count of elapsed seconds.
        if (start != startTime.value) {
            _elapsedSeconds.setValue(0)
        }
        startTime.setValue(start)
    }

    /**
     * The new job cancels the old one and waits for it to finish before launching the loops, so
     * two sets of loops never run at once. coroutineScope keeps the job alive while both loops
     * run, so cancelling updatesJob stops both.
     */
    fun startUpdates() {
        val previousJob = updatesJob
        updatesJob = viewModelScope.launch {
            // Laufende Aktualisierung zuerst beenden
            if (previousJob != null) {
                previousJob.cancel()
                previousJob.join()
            }
            coroutineScope {
                launch { runUpdateLoop() }
                launch { updateTimeLoop() }
            }
        }
    }

    suspend fun updateUsage() {
        val ref = orderData.value?.reference
        if (ref != null) {
            usageTrigger.invoke(true, suspend {
                // Stays UNKNOWN for any state string other than the three matched below, and on
                // failure.
                var caseUsage = UsageState.UNKNOWN
                val response = getService().getUsage(ref)
                when (response) {
                    is Result.Success -> {
                        val usage = response.data
                        when (usage.state) {
                            "IN_USE" -> caseUsage = UsageState.ACTIVE
                            "USAGE_ENDED", "USAGE_ENDED_AND_PRICE_AVAILABLE" -> caseUsage = UsageState.PAST
                        }
                        usageStatus.setValue(OperationsUsageState.fromUsage(usage))
                        // The state is set before setUsage, so observers of usage already see the
                        // new usageState.
                        usageStateData.setValue(caseUsage)
                        priceData.setValue(UsagePriceItem(usage.descriptor?.usagePrice))
                        setUsage(usage)
                    }
                    is Result.Failure -> {
                        // On failure the usage is cleared, which also clears bookingState and
                        // everything mapped from usage.
                        usageStateData.setValue(caseUsage)
                        setUsage(null)
                    }
                }
            })
        }
    }

    /**
     * Checks the state once per second and ends when usageState becomes PAST. For example, a start
     * at 10:00:00.000 and now at 10:02:05.400 gives 125400 / 1000 = 125 seconds.
     */
    suspend fun updateTimeLoop() {
        while (usageState.value != UsageState.PAST) {
            val startTimeMillis = startTime.value
            if (startTimeMillis != null) {
                val now = DateTime.now()
                val sec = ((now.millis - startTimeMillis) / 1000).toInt()
                val currentVal = _elapsedSeconds.value ?: 0
                // Within one start time, elapsed time is never shown going backwards. For example, if the clock is set
                // back and sec drops from 125 to 120, 125 stays displayed.
                if (sec >= currentVal) {
                    _elapsedSeconds.setValue(sec)
                }
            }
            delay(1000)
        }

    }

    open suspend fun getOrderDetails(orderRef: String?) {
        // Clears the previous error first, so an earlier failure doesn't stay shown after this
        // load succeeds.
        resetError()
        val service = getService()
        // A null orderRef throws here, before any request is made.
        val response = service.getOrder(orderRef!!)
        when (response) {
            is Result.Failure -> {
                handleError(response)
            }
            is Result.Success -> {
                onOrderLoaded(OrderWrapper(response.data))
            }
        }
    }

    /**
     * Reloads by the order reference, not by orderId.
     */
    suspend fun triggerOrderUpdate() {
        val ref = orderData.value?.reference
        if (ref != null) {
            orderTrigger.invoke(true, {
                getOrderDetails(ref)
            })
        }
    }

    /**
     * PAST is checked at the top of each round. If updateUsage reports PAST, the loop waits ten
     * more seconds and then exits, without another reload.
     */
    suspend fun runUpdateLoop() {
        while (true) {
            if (usageState.value == UsageState.PAST) {
                break
            }
            triggerOrderUpdate()
            updateUsage()
            delay(10000)
        }
    }

    enum class UsageState {
        UNKNOWN,
        ACTIVE,
        PAST
    }

    companion object

    private class UsageIdMapper : Function<UsageDto?, String?> {
        override fun apply(usage: UsageDto?): String? {
            return usage?.id
        }
    }

    /**
     * Keeps the view model so refresh reads the current values of all three sources, whichever
     * source fired.
     */
    private class ActionStateMediator(private val model: BookingDetailsViewModel) : MediatorLiveData<Boolean?>() {
        fun refresh() {
            value = model.loading.value == false &&
                model.error.value?.content == null &&
                model.orderData.value != null
        }
    }

}

/**
 * Reads only its parameters: true only when loading is exactly false and the error event has
 * content.
 */
private fun BookingDetailsViewModel.computeUpdateReady(loading: Boolean?, error: SingleEvent<*>?): Boolean {
    return loading == false && error?.content != null
}

/**
 * Returns an empty string when there is no order, no first item, or item properties that are not a
 * ProviderContactSource.
 */
private class ContactNameMapper : Function<OrderWrapper?, String> {
    override fun apply(order: OrderWrapper?): String {
        val item = order?.orderResponseDto?.items?.firstOrNull()
        val props = item?.bookingInformation?.properties as? ProviderContactSource
        return props?.providerContact?.name ?: ""
    }
}

private class HasUsageIdMapper : Function<UsageDto?, Boolean?> {
    override fun apply(usage: UsageDto?): Boolean? {
        return usage?.id?.isNotBlank()
    }
}

private class HasNameMapper : Function<UsageDto?, Boolean?> {
    override fun apply(usage: UsageDto?): Boolean? {
        return usage?.name?.isNotBlank()
    }
}
