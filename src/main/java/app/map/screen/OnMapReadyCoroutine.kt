/*
 * Suspending MapScreen extension that clears every loader in mapDataLoaders, run through the given
 * lifecycle's whenStateAtLeast block.
 */
package app.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import de.talnolor.map.screen.MapScreen

suspend fun MapScreen.OnMapReadyCoroutine(lifecycle: Lifecycle) = lifecycle.whenStateAtLeast(
    Lifecycle.State.DESTROYED
) {
    for (mapDataLoader in mapDataLoaders) {
        mapDataLoader.clear()
    }
}
