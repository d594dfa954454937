/*
 * Runs a location search on a background coroutine and hands its outcome to listeners on the main
 * thread. search passes requestParams to repo through resultHolder, which holds the current job so
 * cancelAll can cancel it. On success listeners get the locations and then onFinish. A failure is
 * turned into a status for onResult, and a cancellation is reported through onStart. Store actions
 * go straight to repo.
 */
package app.location.request

import app.concurrency.ConfigProvider
import app.utils.extractError as toRequestStatus
import app.display.Result
import app.kernel.ListenerRegistry
import de.talnolor.data.Location
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationSearchService(val repo: LocationRepository, vararg val requestParams: LocationRequestParams) :
  ListenerRegistry<LocationListener>(), ListenerRegistry.StoreActionListener {
  val resultHolder = ConfigProvider<Result<List<Location>>>()

  override fun cancelAll() {
    // Cancels only what resultHolder holds right now; if it holds nothing, the call does nothing.
    resultHolder.current.get()?.cancel()
  }

  fun search() {
    GlobalScope.launch {
      val callback = ResultForwarder()

      try {
        // The spread operator passes the vararg array on as separate arguments.
        resultHolder.execute(true) { repo.search(*requestParams) }
          .let { result ->
            when (result) {
              is Result.Success -> withContext(Dispatchers.Main) {
                callback.onLocations(result.data)
                callback.onFinish()
              }

              is Result.Failure -> withContext(Dispatchers.Main) {
                callback.onResult(result.exception.toRequestStatus())
              }
            }
          }
      } catch (ex: CancellationException) {
        withContext(Dispatchers.Main) {
          callback.onStart()
        }
      }
    }
  }

  override fun onStoreAction(mode: ListenerRegistry.StoreMode, filename: String) {
    repo.onStoreAction(mode, filename)
  }

  inner class ResultForwarder : ListenerBroadcaster(), LocationListener {
    override fun onLocations(locations: List<Location>) {
      // Sends the same list to every entry in listeners.
      listeners.forEach { it.onLocations(locations) }
    }
  }
}
