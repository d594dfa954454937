/*
 * Builds the LiveData state for a push message list screen that shows one subscription. The
 * subscription's id and type come from the screen arguments, and the type picks which repository
 * flow is loaded and exposed as LiveData. Every other field is derived from that flow through map:
 * the subscription itself, its names, texts and icon, the visibility flags and a sorted event
 * list. An accessibility string is rebuilt whenever any of four of those texts changes. Messages
 * can be marked read on the IO dispatcher.
 */
package de.talnolor.ui.notification.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.notification.viewmodel.MarkAllMessagesReadJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.display.ConnectionOptionsSummary
import app.binding.CombinedBooleanLiveData
import androidx.lifecycle.AndroidViewModel
import app.data.push.Subscription
import app.push.abo2.AboRepository
import app.push.abo2.AboWithEvents
import app.notification.viewmodel.PushHistoryItem
import app.core.util.toDescriptionText
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.data.IntervalPushAbo
import de.talnolor.proguard.Keep
import app.push.ui.PushMessageListScreen
import de.talnolor.ui.view.OptionDescriptionView

@Keep
class PushMessageListViewModel(application: Application, arguments: Bundle) : AndroidViewModel(application) {
    /**
     * Defaults to empty when the argument is absent.
     */
    val aboId: String = arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", "")
    /**
     * An absent type falls back to REGION_PUSH. A string that names no AboType makes valueOf throw
     * IllegalArgumentException while the view model is being constructed.
     */
    val aboType: PushMessageListScreen.AboType = arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType")
        ?.let { PushMessageListScreen.AboType.valueOf(it) }
        ?: PushMessageListScreen.AboType.REGION_PUSH

    /**
     * The when covers every AboType, so exactly one repository query is chosen; asLiveData
     * collects it only while the result is observed.
     */
    val aboWithEvents: LiveData<AboWithEvents?> = AboRepository.instance.let { repository ->
        when (aboType) {
            PushMessageListScreen.AboType.CONNECTION_PUSH -> repository.getConnectionAboWithEvents(aboId)
            PushMessageListScreen.AboType.INTERVAL_PUSH -> repository.getIntervalAboWithEvents(aboId)
            PushMessageListScreen.AboType.JOURNEY_PUSH -> repository.getJourneyAboWithEvents(aboId)
            PushMessageListScreen.AboType.REGION_PUSH -> repository.getRegionAboWithEvents(aboId)
        }
    }.asLiveData()

    // Data Bindings
    @JvmField
    val abo = aboWithEvents.map(AboExtractor()::apply)

    /**
     * Interval subscriptions get the interval icon; anything else, null included, gets the
     * connection icon.
     */
    val icon: LiveData<Drawable> = abo.map{
        val iconId = if(it is IntervalPushAbo) R.drawable.haf_ic_push_interval else R.drawable.haf_ic_connection
        application.getDrawable(iconId)
    }

    val departureName = abo.map(LocationNameMapper(0)::apply)
    val arrivalName = abo.map(LocationNameMapper(1)::apply)

    val title: LiveData<String?> = abo.map(ValueMapper(1, this)::apply)
    val hasTitle = title.map(NotEmptyMapper<String?>(1)::apply)

    val details: LiveData<String?> = abo.map(ValueMapper(2, this)::apply)
    val hasDetails = details.map(NotEmptyMapper<String?>(2)::apply)

    /**
     * Only interval subscriptions get an option description, built from their request parameters;
     * every other subscription maps to null.
     */
    val optionDescription: LiveData<CharSequence?> = abo.map{
        val intervalPushAbo = it as? IntervalPushAbo
        intervalPushAbo?.let{
            val connectionOptionsSummary = ConnectionOptionsSummary(getApplication(), it.reqParams)
            OptionDescriptionView.getDescriptionText(connectionOptionsSummary, application.resources)
        }
    }
    val hasOptionDescription = optionDescription.map(CharSequenceNotEmptyMapper()::apply)

    val statusText = abo.map(ValueMapper(0, this)::apply)
    val hasStatusText = statusText.map(NotEmptyMapper<String?>(0)::apply)

    /**
     * A null input or a null event list gives an empty list. Otherwise each event becomes a
     * history item for the current subscription, and the list is sorted by the items' natural
     * order.
     */
    val events: LiveData<List<PushHistoryItem<Subscription>>> = aboWithEvents.map{
        it?.let { current ->
            current.events?.map { event ->
                PushHistoryItem(application, current.abo, null, event.message, event.received, event.isNew, null)
            }
        }?.sorted() ?: emptyList()
    }
    val hasNoEvents: LiveData<Boolean> = events.map(IsEmptyListMapper()::apply)

    val showDetailsButton = abo.map(ButtonVisibilityMapper(0)::apply)
    val showAlternativesButton = abo.map(ButtonVisibilityMapper(1)::apply)
    /**
     * True when either button is visible, as decided by AnyCombiner.
     */
    val buttonsVisible = CombinedBooleanLiveData(CombinedBooleanLiveData.AnyCombiner(), showDetailsButton, showAlternativesButton)

    val accessibilityText: MediatorLiveData<String> = MediatorLiveData<String>()

    companion object {
        // Because matching uses ordinals, reordering the Status constants changes which string
        // each status gets; an ordinal with no case returns null.
        fun createStatusText(model: PushMessageListViewModel, context: Context, status: Subscription.Status): String? {
            // matched by the ordinal of the status
            return when (status.ordinal) {
                6 -> context.getString(CommonR.string.haf_push_deactivated_by_user)
                1 -> context.getString(CommonR.string.haf_push_invalid)
                5 -> context.getString(CommonR.string.haf_push_expired)
                7 -> context.getString(CommonR.string.haf_push_not_matching)
                8 -> context.getString(CommonR.string.haf_push_snoozed_today)
                else -> null
            }
        }
    }

    init {
        accessibilityText.apply {
            // Every change rebuilds the whole string from the current values of all four sources,
            // so a source that has not emitted yet contributes whatever toDescriptionText makes of
            // its null value.
            fun updateText() {
                value = application.resources.getString(R.string.haf_descr_push_connection_alert, departureName.value.toDescriptionText(), arrivalName.value.toDescriptionText(), title.value.toDescriptionText(), statusText.value.toDescriptionText())
            }
            // Each source is observed only while accessibilityText itself has an active observer,
            // so the text stays unset until something observes it.
            addSource(departureName, ActionTrigger(0, ::updateText))
            addSource(arrivalName, ActionTrigger(1, ::updateText))
            addSource(title, ActionTrigger(2, ::updateText))
            addSource(statusText, ActionTrigger(3, ::updateText))
        }
    }

    /** Marks the abo's messages read (MarkAllMessagesReadJob), on the IO dispatcher in the model's scope. */
    @Suppress("UNCHECKED_CAST")
    fun markAllMessagesRead(context: Context) {
        // The cast lets the job object serve as the coroutine block. It runs on IO and is
        // cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO, block = MarkAllMessagesReadJob(this, context, null) as suspend CoroutineScope.() -> Unit)
    }
}
