package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.map.overlay3.DataLoader

internal class MapScreenLifecycleObserver(private val screen: MapScreen) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // On destroy every loader is cleared. The map's callback stays: the screen adds the same
        // map fragment again when it comes back, and only its onMapReady binds the new map.
        if (event == Lifecycle.Event.ON_DESTROY) {
            screen.mapDataLoaders.forEach(DataLoader<*>::clear)
            screen.geometryLoaders.forEach(DataLoader<*>::clear)
        }
    }
}
