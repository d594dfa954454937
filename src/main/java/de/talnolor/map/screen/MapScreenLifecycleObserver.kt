package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import base.core.map.component.BindingViewHolder

internal class MapScreenLifecycleObserver(private val screen: MapScreen) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // On destroy, the map host listener is cleared and every holder is unbound, so map
        // callbacks stop reaching this screen.
        if (event == Lifecycle.Event.ON_DESTROY) {
            screen.mapHost.listener = null
            screen.mapDataHolders.forEach(BindingViewHolder<*>::unbind)
            screen.liveDataHolders.forEach(BindingViewHolder<*>::unbind)
        }
    }
}
