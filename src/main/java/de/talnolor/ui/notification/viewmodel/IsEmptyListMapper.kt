/*
 * Reports true for an empty push history list, which drives the view model's empty-state flag.
 */
package de.talnolor.ui.notification.viewmodel

import androidx.arch.core.util.Function

import app.data.push.Subscription
import app.notification.viewmodel.PushHistoryItem

class IsEmptyListMapper : Function<List<PushHistoryItem<Subscription>>, Boolean> {
    override fun apply(value: List<PushHistoryItem<Subscription>>) = value.isEmpty()
}
