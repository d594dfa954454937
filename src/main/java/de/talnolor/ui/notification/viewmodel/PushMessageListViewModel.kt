package de.talnolor.ui.notification.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.display.ConnectionOptionsSummary
import app.binding.CombinedBooleanLiveData
import app.core.base.viewmodel.BindingViewModel
import app.data.push.Subscription
import app.push.abo2.AboRepository
import app.push.abo2.AboWithEvents
import app.notification.viewmodel.PushHistoryItem
import app.core.util.toDescriptionText
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.data.IntervalPushAbo
import de.talnolor.proguard.Keep
import de.talnolor.ui.notification.screen.PushMessageListScreen
import de.talnolor.ui.view.OptionDescriptionView

@Keep
class PushMessageListViewModel(application: Application, arguments: Bundle) : BindingViewModel(application, arguments) {
    /**
     * A missing id falls back to an empty string, which is passed to the repository unchanged.
     */
    val aboId: String = arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", "")
    /**
     * Without an abo type argument the screen treats the abo as a region abo; an unknown type name
     * makes valueOf throw.
     */
    val aboType: PushMessageListScreen.AboType = arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType")
        ?.let { PushMessageListScreen.AboType.valueOf(it) }
        ?: PushMessageListScreen.AboType.REGION

    /**
     * Each abo type has its own repository query; the result is turned into LiveData so the
     * bindings below can observe it.
     */
    val aboWithEvents: LiveData<AboWithEvents?> = AboRepository.instance.let { repository ->
        when (aboType) {
            PushMessageListScreen.AboType.CONNECTION -> repository.getConnectionAboWithEvents(aboId)
            PushMessageListScreen.AboType.INTERVAL -> repository.getIntervalAboWithEvents(aboId)
            PushMessageListScreen.AboType.JOURNEY -> repository.getJourneyAboWithEvents(aboId)
            PushMessageListScreen.AboType.REGION -> repository.getRegionAboWithEvents(aboId)
        }
    }.asLiveData()

    // Data Bindings
    val abo = Transformations.map(aboWithEvents, AboExtractor())

    val icon: LiveData<Drawable> = abo.map{
        // Only interval abos get the interval icon; every other type, including a null abo, gets
        // the connection icon.
        val iconId = if(it is IntervalPushAbo) R.drawable.haf_ic_push_interval else R.drawable.haf_ic_connection
        application.getDrawable(iconId)
    }

    val departureName = Transformations.map(abo, LocationNameMapper(0))
    val arrivalName = Transformations.map(abo, LocationNameMapper(1))

    val title: LiveData<String?> = Transformations.map(abo, ValueMapper(1, this))
    val hasTitle = Transformations.map(title, NotEmptyMapper<String?>(1))

    val details: LiveData<String?> = Transformations.map(abo, ValueMapper(2, this))
    val hasDetails = Transformations.map(details, NotEmptyMapper<String?>(2))

    /**
     * Only interval abos carry request parameters to summarise, so every other type yields null
     * and hasOptionDescription becomes false.
     */
    val optionDescription: LiveData<CharSequence?> = abo.map{
        val intervalPushAbo = it as? IntervalPushAbo
        intervalPushAbo?.let{
            val connectionOptionsSummary = ConnectionOptionsSummary(getApplication(), it.reqParams)
            OptionDescriptionView.getDescriptionText(connectionOptionsSummary, application.resources)
        }
    }
    val hasOptionDescription = Transformations.map(optionDescription, CharSequenceNotEmptyMapper())

    val statusText = Transformations.map(abo, ValueMapper(0, this))
    val hasStatusText = Transformations.map(statusText, NotEmptyMapper<String?>(0))

    /**
     * A missing abo or event list gives an empty list rather than null, so hasNoEvents always has
     * a value; items are ordered by their natural sort order.
     */
    val events: LiveData<List<PushHistoryItem<Subscription>>> = aboWithEvents.map{
        it?.let { current ->
            current.events?.map { event ->
                PushHistoryItem(application, current.abo, null, event.message, event.received, event.isNew, null)
            }
        }?.sorted() ?: emptyList()
    }
    val hasNoEvents: LiveData<Boolean> = Transformations.map(events, IsEmptyListMapper())

    val showDetailsButton = Transformations.map(abo, ButtonVisibilityMapper(0))
    val showAlternativesButton = Transformations.map(abo, ButtonVisibilityMapper(1))
    val buttonsVisible = CombinedBooleanLiveData(CombinedBooleanLiveData.Combiner(), showDetailsButton, showAlternativesButton)

    val accessibilityText: MediatorLiveData<String> = MediatorLiveData<String>()

    companion object {
        // The branches match on the ordinal, so reordering Subscription.Status changes which text
        // is shown; any ordinal not listed yields null and hasStatusText becomes false.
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
        // The text is rebuilt whenever any of the four parts changes, and each rebuild reads the
        // latest value of all four, so it stays current even while some parts are still unset.
        accessibilityText.apply {
            fun updateText() {
                value = application.resources.getString(R.string.haf_descr_push_connection_alert, departureName.value.toDescriptionText(), arrivalName.value.toDescriptionText(), title.value.toDescriptionText(), statusText.value.toDescriptionText())
            }
            addSource(departureName, ActionTrigger(0, ::updateText))
            addSource(arrivalName, ActionTrigger(1, ::updateText))
            addSource(title, ActionTrigger(2, ::updateText))
            addSource(statusText, ActionTrigger(3, ::updateText))
        }
    }
}
