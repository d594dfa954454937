/*
 * Runs a callback once, when the flyout's lifecycle first resumes, then unregisters itself so that
 * later resumes do not repeat it.
 */
package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.map.flyout.FlyoutProvider

internal class LocationFlyoutResumeObserver(
        private val onShown: () -> Unit,
        private val flyout: FlyoutProvider) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumed() {
        onShown()
        flyout.lifecycle.removeObserver(this)
    }
}
