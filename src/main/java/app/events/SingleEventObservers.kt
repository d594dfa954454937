package app.events

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.binding.SingleEvent

/**
 * Hands each event's content to [handler] once for [scope], however often the LiveData
 * delivers that same event again (e.g. to a recreated view).
 */
fun <T> LiveData<SingleEvent<T>>.observeEvent(owner: LifecycleOwner, scope: String = "default", handler: Observer<T>) {
    observe(owner) { event ->
        event?.consumeForScope(scope)?.let { handler.onChanged(it) }
    }
}
