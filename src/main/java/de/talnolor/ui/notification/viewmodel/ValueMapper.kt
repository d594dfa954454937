/*
 * Turns a subscription into one of three texts for the message list view model: type 0 the status
 * text, type 1 the summary, type 2 the monitor flag description. A null subscription yields null,
 * and other types throw.
 */
package de.talnolor.ui.notification.viewmodel

import androidx.arch.core.util.Function

import app.data.push.Subscription
import app.push.ui.PushCheckboxes
import app.core.text.SubscriptionTexts

import de.talnolor.data.IntervalPushAbo

class ValueMapper(private val type: Int, private val model: PushMessageListViewModel): Function<Subscription?, String?> {

    override fun apply(source: Subscription?): String? {
        return when(type){
            0 -> source?.let{PushMessageListViewModel.createStatusText(model, model.getApplication(), it.status)}
            1 -> source?.run{SubscriptionTexts.getSummary(model.getApplication(), this)}
            // A non-interval subscription fails the safe cast and maps to null.
            2 -> (source as? IntervalPushAbo)?.let{PushCheckboxes.describeMonitorFlags(model.getApplication(), it) }
            else -> throw NullPointerException()
        }
    }

}
