package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.map.overlay3.DataLoader

internal class MapScreenLifecycleObserver(private val screen: MapScreen) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // On destroy, the map's callback is cleared and every loader is cleared, so map
        // callbacks stop reaching this screen.
        if (event == Lifecycle.Event.ON_DESTROY) {
            screen.mapComponent.setMapCallback(null)
            screen.mapDataLoaders.forEach(DataLoader<*>::clear)
            screen.geometryLoaders.forEach(DataLoader<*>::clear)
        }
    }
}
