/*
 * Trip planner map screen that turns a search configuration into actions on a connection-request
 * flyout. A configuration is applied in initializeMap, or at once when it is set while the screen
 * is resumed. Applying it may start a search, select a location or zoom, and may open the flyout.
 * Every opening goes through hideViewThenRun, which fades the trip search button and then, on the
 * main thread, reuses an open planner flyout or builds a new one.
 */
package app.map.expand

import android.os.Handler
import android.os.Looper
import android.view.View
import app.connection.search.MapPlannerConfiguration
import app.connection.search.ScreenSelector
import app.connection.search.SearchConfiguration
import app.display.ViewUtils
import app.map.flyout.ConnectionRequestFlyoutProvider
import app.core.mapview.wrapper.FlyoutState
import app.nav.container.ScreenEntry
import planner.permission.ConnectionRequestViewModel
import app.planner.request.ConnectionRequestController
import app.trm.TrmRequest
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.common.R
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.Flyout
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView

class MapPlannerScreen : MapScreen(), ScreenSelector {

    lateinit var headerViewModel: ConnectionRequestViewModel
    private lateinit var plannerConfiguration: SearchConfiguration
    lateinit var requestActions: ConnectionRequestController

    private var tripSearchButton: View? = null

    init {
        runWhenAttached(HeaderInitTask(this))
    }

    /**
     * Runs the given [action] after hiding the trip search button and opening the flyout.
     */
    fun hideViewThenRun(action: (() -> Unit)?) {
        tripSearchButton?.let {
            ViewUtils.animateAlpha(
                it,
                false
            )
        }

        // FlyoutRunnable runs 130 ms later on the main looper, after the fade has started.
        Handler(Looper.getMainLooper()).postDelayed(FlyoutRunnable(action), 130)
    }

    private fun applyConfiguration() {
        requestActions.setInputMode(plannerConfiguration.limit)
        if (plannerConfiguration.enabled) {
            hideViewThenRun {
                requestActions.triggerSearch(plannerConfiguration.flag)
            }
        }

        // The flyout opens by default only when no search is triggered. Example: enabled false
        // with a MapPlannerConfiguration that has no location and zoomOnLoad false ends with no
        // flyout, only the optional zoom.
        var openFlyout = !plannerConfiguration.enabled
        val config = plannerConfiguration as? MapPlannerConfiguration
        if (config != null) {
            val location = config.location
            if (location != null) {
                mapViewModel.select(
                    location,
                    true,
                    config.forceRefresh
                )
            } else {
                if (!config.zoomOnLoad) {
                    openFlyout = false
                }
                val positionBuilder = config.positionBuilder
                if (positionBuilder != null) {
                    mapViewModel.applyZoom(positionBuilder)
                }
            }
        }
        if (openFlyout) {
            hideViewThenRun(null)
        }
    }

    override fun getTooltipController(): TrmRequest {
        return TrmRequest(1)
    }

    override fun getMainScreen(): ScreenEntry {
        return ConnectionSearch.INSTANCE
    }

    override fun setConfiguration(configuration: SearchConfiguration) {
        // When the screen is not resumed, the value is only stored and initializeMap applies it
        // later. It must therefore be set before initializeMap, or the lateinit read there throws.
        plannerConfiguration = configuration
        if (isResumed) {
            applyConfiguration()
        }
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "mapplanner")
    }

    override fun handleBackPressed(): Boolean {
        requestActions.cancelSearch()
        return super.handleBackPressed()
    }

    override fun initializeMap() {
        super.initializeMap()

        val button = viewScreen.findViewById<View>(R.id.button_map_trip_search)
        tripSearchButton = button

        // Alpha is 0 only while an open flyout already shows the planner. With no flyout, the null
        // state differs from CLOSED but the provider check fails, so alpha is 1.
        button?.alpha = when {
            flyout?.state != Flyout.State.CLOSED -> if (flyout?.contentProvider is ConnectionRequestFlyoutProvider) 0f else 1f
            else -> 1f
        }

        applyConfiguration()
    }

    override fun showFlyout(params: FlyoutState?) {
        super.showFlyout(params)
        // ViewVisibilityRunnable is posted on the button after 150 ms only for other flyout
        // content.
        if (params != null && params.provider !is ConnectionRequestFlyoutProvider) {
            tripSearchButton?.let {
                it.postDelayed(ViewVisibilityRunnable(it), 150)
            }
        }
    }

    override fun openLocationSearch() {
        Webbug.trackEvent("show-mapplanner-pressed")
        hideViewThenRun(null)
    }

    private inner class FlyoutRunnable(private val action: (() -> Unit)?) : Runnable {
        /**
         * Installed as the provider's pendingAction; it clears that field before running the
         * wrapped action.
         */
        inner class FlyoutDismissAction(private val owner: ConnectionRequestFlyoutProvider, private val next: (() -> Unit)?) : () -> Unit {
            override fun invoke() {
                owner.pendingAction = null
                next?.invoke()
            }
        }

        override fun run() {
            // If the planner flyout is already open, the action runs directly and no new provider
            // is built.
            if (flyout?.state != Flyout.State.CLOSED && flyout?.contentProvider is ConnectionRequestFlyoutProvider) {
                action?.invoke()
                return
            }

            // Otherwise a fresh provider gets the same controller for itself and its header view
            // before the view model shows it.
            ConnectionRequestFlyoutProvider(requireContext(), headerViewModel).apply {
                actions = requestActions
                (headerView.value as ConnectionRequestHeaderView?)?.setActions(requestActions)
                closeAction = ShowPlannerAction()
                pendingAction = FlyoutDismissAction(this, action)
            }.also {
                mapViewModel.showFlyout(it)
            }
        }

        /**
         * Installed as closeAction; repeats the 150 ms ViewVisibilityRunnable post that showFlyout
         * uses.
         */
        inner class ShowPlannerAction : () -> Unit {
            override fun invoke() {
                tripSearchButton?.let {
                    it.postDelayed(ViewVisibilityRunnable(it), 150)
                }
            }
        }
    }

    /** The planner is built by its callers (ScreenSelector, ConnectionSearch) with MapScreen's arguments. */
    companion object

}
