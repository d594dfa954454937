package app.core.utils.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.binding.SingleEvent
import app.coroutine.util.CoroutineUtils

/**
 * Hands the content of each event to [observer] once for [scope] (null: the default scope); an
 * event already taken in that scope, or one without content, is skipped.
 */
fun <T> LiveData<SingleEvent<T>>.observeEvent(owner: LifecycleOwner, scope: String? = null, observer: Observer<in T>) {
    CoroutineUtils.observeEvent(this, owner, scope, observer, 0)
}

/**
 * Hands the content of every event to [observer], whether or not a scope has taken it already
 * (for watchers, such as debug views, that must not use up the events).
 */
fun <T> LiveData<SingleEvent<T>>.observeEvents(owner: LifecycleOwner, observer: Observer<in T>) {
    observe(owner) { event ->
        val content = event?.content
        if (content != null) {
            observer.onChanged(content)
        }
    }
}
