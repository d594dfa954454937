/*
 * Wraps a camera event with the map configuration, settings and view model; run asks the view
 * model's map repository to update from them.
 */
package app.map.connection

import android.app.Application
import app.map.overlay2.MapSettings
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.events.CameraEvent

class CameraEventCoroutine(val configuration: MapConfiguration, val mapState: MapSettings, val viewModel: MapViewModel, val event: CameraEvent) {
    suspend fun run() {
        // The application serves as the update's context.
        val app = viewModel.getApplication<Application>()

        viewModel.mapRepository.update(app, configuration, mapState)
    }

}
