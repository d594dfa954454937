package app.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A LiveData holding [combiner] applied to the current values of this and [other]; it is worked
 * out again whenever either of them changes.
 */
fun <A, B, R> LiveData<A>.andCombine(other: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = combiner(it, other.value) }
    result.addSource(other) { result.value = combiner(value, it) }
    return result
}
