/*
 * Sets up the connection request header for the map planner screen and routes locations picked on
 * the map into that request. The view model and `ConnectionRequestController` are stored on the
 * owner first. The map's location listener is installed afterwards. A picked location is passed to
 * the controller's location input, then the map selection is cleared and the view is hidden.
 */
package app.map.expand

import app.location.proxy.LocationSetter
import app.map.connection.StationSetterListener
import app.planner.request.ConnectionRequestController
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import planner.permission.ConnectionRequestViewModel

internal class HeaderInitTask(
    val owner: MapPlannerScreen
) : Runnable {
    override fun run() {
        this.owner.headerViewModel = ConnectionRequestViewModel(this.owner.requireContext())
        val searchTrigger = MainConfig.instance.searchTrigger
        this.owner.requestActions = ConnectionRequestController(
            this.owner.headerViewModel,
            this.owner,
            searchTrigger,
            owner.requireActivity(),
            owner.getViewNavigator(),
            owner
        )

        val model = this.owner.mapViewModel
        // The callback reads `owner.requestActions` when it fires, so it depends on the controller
        // assignment above having run.
        model.locationListener = StationSetterListener(object : LocationSetter {
            override fun setLocation(location: Location?, mode: Int) {
                owner.requestActions.locationInput.setLocation(location, mode)
                owner.mapViewModel.select(null)
                owner.hideViewThenRun(null)
            }
        })
    }
}
