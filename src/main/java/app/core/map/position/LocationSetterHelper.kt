package app.core.map.position

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View

import androidx.core.content.ContextCompat

import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder

/**
 * The map's current position button: the map moves to the device's position at a zoom where the
 * stops near it show, or, without leave to use the position, says it was not found.
 */
class LocationSetterHelper(private val mapViewModel: MapViewModel, private val context: Context) {

    fun onCurrentPositionClicked(view: View?) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mapViewModel.postMessage(R.string.haf_gps_not_found)
            return
        }
        mapViewModel.applyZoom(ZoomPositionBuilder().setZoomCurrentPostion(true).setIsAnimated(true).setZoom(POSITION_ZOOM))
    }

    private companion object {
        /** The map shows the stops near the position at this zoom (the stops layer shows from 13). */
        const val POSITION_ZOOM = 15f
    }
}
