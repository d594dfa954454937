package de.talnolor.map.screen

import base.core.location.lookup.ReverseLookupService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Looks up the location at the point, then hands it to the main thread
 * while the calling scope is still active.
 */
class FetchPointLookupCoroutine(val parent: FetchPointCoroutine) {

    suspend fun run(scope: CoroutineScope) {
        val searchLocation = ReverseLookupService(parent.screen.requireContext())
            .lookup(parent.point, 4)
        // A scope without a Job counts as active. If the scope was cancelled during the lookup,
        // the result is dropped and the UI is not touched.
        val scopeIsActive = scope.coroutineContext[Job]?.isActive ?: true

        if (scopeIsActive) withContext(Dispatchers.Main) {
            FetchPointSelectCoroutine(this@FetchPointLookupCoroutine, searchLocation).run()
        }
    }
}
