package app.map.overlay3

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.binding.SingleEvent
import app.map.MapDataListener
import app.map.overlay2.BubbleLoader
import app.map.overlay2.LocationMapData
import app.map.overlay2.MapSettings

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.AppUtils

import java.util.Vector

/**
 * The locations of the mobility map's switches that are on (stops, sharing vehicles, ...), loaded
 * for the part of the map in view each time the camera moves or a switch changes. Each result
 * replaces the last on the map, as one map data, and stands in [quickSelectionLocations] for the
 * quick selection flyout and markers. Without a mobility map configuration nothing is loaded.
 */
class MobilityMapLayer(
        private val mapViewModel: MapViewModel,
        private val configuration: MapConfiguration,
        private val settings: MapSettings,
        private val loadingCallback: MapDataListener
) : DataLoader<MapData>, BubbleLoader.Callback, MapSettings.NetworkMapChangeListener {

    val quickSelectionLocations = MutableLiveData<Vector<LocationParams>>()

    private var context: Context? = null
    private var loader: BubbleLoader? = null
    private var shown: MapData? = null
    @Volatile
    private var generation = 0
    private var onAdded: ((Set<MapData>) -> Unit)? = null
    private var onRemoved: ((Set<MapData>) -> Unit)? = null
    private val cameraObserver = Observer<SingleEvent<CameraEvent>> { reload() }

    override fun load(context: Context, owner: LifecycleOwner,
                      onSuccess: (Set<MapData>) -> Unit, onError: (Set<MapData>) -> Unit) {
        this.context = context.applicationContext
        onAdded = onSuccess
        onRemoved = onError
        if (configuration.mobilityMapConfiguration == null) {
            return
        }
        mapViewModel.cameraEvents.observe(owner, cameraObserver)
        settings.addChangeListener(this)
        reload()
    }

    override fun clear() {
        loader?.interrupt()
        loader = null
        generation++
        mapViewModel.cameraEvents.removeObserver(cameraObserver)
        settings.removeChangeListener(this)
        replace(null)
    }

    override fun onSettingChanged(id: String) {
        reload()
    }

    /** Loads the locations for the current camera, dropping a load still running. */
    private fun reload() {
        val context = context ?: return
        val bounds = settings.bounds ?: return
        val mobilityMap = configuration.mobilityMapConfiguration ?: return
        loader?.interrupt()
        val current = ++generation
        val callback = object : BubbleLoader.Callback by this {
            override fun onResult(result: Vector<LocationParams>?) {
                deliver(result, current)
            }
        }
        val next = BubbleLoader(context, callback, mobilityMap, settings, bounds, false)
        loader = next
        next.start()
    }

    override fun onResult(result: Vector<LocationParams>?) {
        deliver(result, generation)
    }

    private fun deliver(result: Vector<LocationParams>?, current: Int) {
        if (current != generation) return
        val locations = result ?: Vector()
        quickSelectionLocations.postValue(locations)
        val context = context ?: return
        val data = LocationMapData(context, locations, loadingCallback)
        data.initialize()
        // The map takes its data on the main thread.
        AppUtils.runOnUiThread { if (current == generation) replace(data) }
    }

    override fun onCancelled() {
    }

    override fun onError() {
    }

    @Synchronized
    private fun replace(data: MapData?) {
        val old = shown
        shown = data
        if (old != null) {
            onRemoved?.invoke(setOf(old))
        }
        if (data != null) {
            onAdded?.invoke(setOf(data))
        }
    }
}
