package app.core.mapview.screen

import androidx.lifecycle.Observer

/**
 * Keeps the items of one kind on a map screen's map in step with the set its view model holds:
 * each new set adds the items not shown yet and removes the shown ones it lacks (null: none).
 */
abstract class MapItemsObserver<T> : Observer<Set<T>?> {

    private var shown: Set<T> = emptySet()

    override fun onChanged(value: Set<T>?) {
        val items = value ?: emptySet()
        for (item in shown) {
            if (item !in items) {
                remove(item)
            }
        }
        for (item in items) {
            if (item !in shown) {
                add(item)
            }
        }
        shown = HashSet(items)
    }

    protected abstract fun add(item: T)

    protected abstract fun remove(item: T)
}
