package app.connection.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import app.config.ConfigCache
import app.conn.search.ConnectionRequestParams
import app.conn.search.ConnectionSearchTask
import app.coroutine.util.CoroutineUtils
import app.kernel.LocationValidator
import app.kernel.RequestParams
import app.kernel.ValidationResult
import app.navigation.TalnolorConfig
import app.navigation.ViewNavigator
import app.net.PushManager
import app.permission.PermissionRequestHost
import app.talnolor.util.AboDatabase
import app.rss.state.RssSyncState
import app.ui.base.ScreenFragment
import de.talnolor.data.Location

/**
 * Runs at most one connection search at a time and reports loading changes to subclasses.
 */
abstract class BaseConnectionSearch(
        @JvmField val activity: ComponentActivity,
        @JvmField val viewNavigation: ViewNavigator,
        private val permissionCheckObservable: PermissionRequestHost
) {

    private val timeoutMillis = 300L
    private val loadingOnRunnable = Runnable { onLoadingChanged(true) }
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val appContext: Context = activity.applicationContext
    var currentRequest: ConnectionSearchTask? = null

    /**
     * Search for connections (show loading indicator if necessary).
     *
     * @param from start fragment
     * @param rp request parameters
     * @param directRequest if the request is done for another ui (direct request)
     * @param listener callback to be notified if request fails or succeeds
     */
    fun search(
            from: ScreenFragment,
            rp: ConnectionRequestParams,
            directRequest: Boolean,
            listener: SearchCallback
    ) {
        // Any running search is flagged canceled and loading reset before the new task replaces
        // it.
        cancelSearch()

        currentRequest = ConnectionSearchTask(
                activity,
                from,
                viewNavigation,
                permissionCheckObservable,
                rp,
                SearchCallbackWrapper(appContext, directRequest, listener),
                null
        )
        // Loading is signalled on the main looper after timeoutMillis (300 ms), not at once.
        handler.postDelayed(loadingOnRunnable, timeoutMillis)

        // The task runs on a new thread, so this call returns before the search finishes.
        Thread(currentRequest).start()
    }

    /**
     * Cancels the current connection search if there is one.
     */
    fun cancelSearch() {
        // Cancelling only sets the task's flag. Loading is reported false only when a request
        // existed.
        handler.removeCallbacks(loadingOnRunnable)
        currentRequest?.let { request ->
            request.canceled = true
            currentRequest = null
            onLoadingChanged(false)
        }
    }

    /**
     * Called when the loading state changes.
     *
     * @param loading if a connection is currently searched or not
     */
    protected abstract fun onLoadingChanged(loading: Boolean)

    /**
     * Used as feedback to the caller.
     */
    interface SearchCallback {

        /**
         * Called when searching for connections failed.
         *
         * @param rp request parameters
         * @param error the error cause
         */
        fun onError(rp: ConnectionRequestParams, error: String)

        /**
         * Called when connections are found.
         *
         * @param rp request parameters
         * @param directRequest if the request is done for another ui (directRequest)
         */
        fun onResult(rp: ConnectionRequestParams, directRequest: Boolean)
    }

    inner class SearchCallbackWrapper(
            private val context: Context,
            private val directRequest: Boolean,
            @JvmField val callback: SearchCallback
    ) : LocationValidator.Callback {

        override fun onRequestReady(requestParams: RequestParams) {
            // The RSS path applies only to non-direct requests, with group mode not 1,
            // SRVINFO_CONNECTION_GROUPS enabled and no group configurations cached yet.
            val isRss = !directRequest && TalnolorConfig.getInstance().connectionGroupMode != 1
                    && TalnolorConfig.getInstance().getBoolean("SRVINFO_CONNECTION_GROUPS", false)
                    && ConfigCache.getInstance().connectionGroupConfigurations == null

            if (isRss) {
                // Loading stays on until handleRssSearch has sent its request on this thread.
                Thread { handleRssSearch(requestParams as ConnectionRequestParams) }.start()
            } else {
                endLoading()
                callback.onResult(requestParams as ConnectionRequestParams, directRequest)
            }
            // Cleared on every outcome so a later cancelSearch does not report loading false
            // again.
            currentRequest = null
        }

        override fun onFailed(requestParams: RequestParams, error: ValidationResult, invalidLocation: Location?) {
            endLoading()
            callback.onError(requestParams as ConnectionRequestParams, CoroutineUtils.buildSearchError(context, error, invalidLocation))
            currentRequest = null
        }

        private fun handleRssSearch(rp: ConnectionRequestParams) {
            val state = RssSyncState()
            // Asks for the connection group configurations. The result reaches SearchErrorHandler,
            // not callback directly.
            state.hasError = true
            AboDatabase.sendRequestAndNotify(context, state, PushManager.createSession(context), SearchErrorHandler(this, context, rp))
            endLoading()
        }

        /** Loading ends: a loading signal still pending is dropped, so it cannot come after this. */
        private fun endLoading() {
            handler.removeCallbacks(loadingOnRunnable)
            onLoadingChanged(false)
        }
    }
}
