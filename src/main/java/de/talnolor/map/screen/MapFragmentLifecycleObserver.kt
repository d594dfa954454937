package de.talnolor.map.screen

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Tells the screen's live map whether its map fragment is on screen (started). */
internal class MapFragmentLifecycleObserver(private val screen: MapScreen) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        screen.liveMapManager.setMapVisible(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        screen.liveMapManager.setMapVisible(false)
    }
}
