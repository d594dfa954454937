package app.history.ui

import app.coroutine.util.CoroutineUtils
import app.data.push.Leg
import app.talnolor.util.AboDatabase
import app.map.layer.ZoomMode
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.ProductLineView

/**
 * Sets up the preview map of a [ProductLineView].
 */
class ProductLineUpdater(val productLineView: ProductLineView) :
    Runnable {
    /**
     * Runs only against an attached view, since the fragment transaction and the map setup both
     * need the view's activity.
     */
    override fun run() {
        // the preview can't be prepared while the view is detached, so it is marked as pending
        if (!productLineView.isAttachedToWindow) {
            // Only the pending flag is set here; no transaction is made and no map section is
            // added while the view is detached.
            productLineView.previewMapPending.set(true)
            return
        }

        // place the map screen into the preview container
        val fragmentManager = productLineView.activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.replace(
            productLineView.mapWalkPreviewId,
            productLineView.mapScreen
        )
        transaction.commit()
        fragmentManager.executePendingTransactions()

        // get map view model and set up config for section
        val mapViewModel = MapViewModel.forScreen(
            productLineView.activity, productLineView.mapScreen
        )
        // mapLoaded is reset to false on the UI thread before the new section is added.
        AboDatabase.postValueOnUiThread(mapViewModel.mapLoaded, false)
        val oldOptions = productLineView.previewMapOptions
        // The options from an earlier run are marked dirty before the field is replaced below; on
        // the first run there are none.
        oldOptions?.markDirty()

        // setup section display on the map
        productLineView.previewMapOptions = when (val section = productLineView.section) {
            is Leg -> mapViewModel.addSectionWithListener(
                productLineView.journeyCallback,
                section,
                ZoomMode.ZOOM_FUNCTION,
                productLineView.mapDataCallback
            )
            else -> mapViewModel.addSection(
                productLineView.journeyCallback,
                section,
                ZoomMode.ZOOM
            )
        }
        mapViewModel.setFlyoutVisible(true)
        mapViewModel.setPreviewContentDescription(productLineView.previewMapDescription)

        // observe the map state for this map screen
        CoroutineUtils.observeEvent(
            mapViewModel.mapState,
            productLineView.mapScreen,
            "",
            productLineView.mapScreenObserver,
            0
        )
    }
}
