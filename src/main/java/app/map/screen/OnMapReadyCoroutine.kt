package app.map.screen

import androidx.lifecycle.Lifecycle
import de.talnolor.map.screen.MapScreen
import r.b.a.i.i_2

suspend fun MapScreen.OnMapReadyCoroutine(lifecycle: Lifecycle) = i_2.l0(
    lifecycle, Lifecycle.State.DESTROYED
) {
    // Every map data loader of this screen is cleared inside the block.
    for (mapDataLoader in mapDataLoaders) {
        mapDataLoader.clear()
    }
}
