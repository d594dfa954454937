/*
 * Shows a camera preview from a class loaded by name at runtime and lists recognised text for the
 * user to pick. onCreateView loads the CameraInputViewProxy implementation by reflection, puts its
 * view in place of the preview stub and wires up the result list. onViewCreated then either
 * requests camera permission or starts updateResults, which passes the executor created in
 * onCreate to the proxy; onDestroy shuts that executor down. Picking an item sends its text to the
 * fragment named in the arguments, if there is one, and then navigates back.
 */
package app.screen

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.replaceLayout
import app.history.ui.ListDividerDecoration
import app.permission.CameraPermissionChecker
import app.permission.PermissionRequester
import app.ui.base.ScreenFragment
import app.ui.list.CameraResultAdapter
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.proxy.CameraInputViewProxy
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraInputFragment : ScreenFragment() {
    companion object {

        @JvmField
        val INITIAL_INDEX = 0
    }

    /**
     * Resolved with Class.forName, and if loading or casting fails cameraInput stays null, so
     * every cameraInput?. call is skipped.
     */
    private val cameraInputClassName = "de.talnolor.camerainputview.CameraInputView"
    private var cameraInput: CameraInputViewProxy? = null
    /**
     * lateinit: it is assigned in onCreate before onViewCreated can call updateResults, and shut
     * down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var resultAdapter: CameraResultAdapter? = null

    private val threshold = 10
    private val maxCount = threshold * 2

    /**
     * Hit count per normalised text, carried from one batch to the next and replaced as a whole at
     * the end of each batch.
     */
    private var counts = mapOf<String, Int>()

    init {
        keepAlive = true
    }

    /**
     * Scanned texts are debounced by counting how many consecutive batches contain them. A text is
     * listed when its count reaches exactly `threshold` (10) while it is not yet listed, and counts
     * are capped at `maxCount` (20). Each batch without the text lowers its count by one, never
     * below 0, and it is removed when the count falls to 5. Example: a text seen in 10 batches in a
     * row is listed; one seen in 25 batches sits at 20 and needs 15 missing batches before it is
     * removed.
     */
    fun updateResults() {
        // Each batch is normalised before counting: strings shorter than 3 characters are dropped,
        // the rest are trimmed, newlines become spaces and each word goes through
        // LowerCaseTrimmer.transform, so one text split across lines differently still shares one
        // count.
        cameraInput?.loadDateTimes(
                requireContext(),
                cameraExecutor,
                viewLifecycleOwner,
                onResults = { results ->
                    val active = results
                            .filter { it.length >= 3 }
                            .map { it.trim().replace("\n", " ") }
                            .map { it.split(" ").joinToString(" ", transform = LowerCaseTrimmer::transform) }
                            .associateWith { (counts[it] ?: 0).inc().coerceAtMost(maxCount) }

                    active.filterValues { it == threshold }.keys.filterNot { resultAdapter?.items?.contains(it) == true }.forEach {
                        // Texts already in the adapter are filtered out first, so a count that
                        // dips and climbs back to 10 adds no duplicate; new items are appended at
                        // the end.
                        resultAdapter?.let { adapter -> adapter.addItem(adapter.itemCount, it) }
                    }

                    val removed = counts
                            .minus(active.keys)
                            .mapValues { (_, count) -> (count - 1).coerceAtLeast(0) }

                    removed.filterValues { it == threshold - 5 }.keys.forEach {
                        // Removal happens only in the batch where a missing text's count lands
                        // exactly on 5; a text listed at 10 that then goes missing counts 9, 8, 7,
                        // 6, 5 and is removed on the fifth missing batch.
                        resultAdapter?.let { adapter -> adapter.removeItem(it) }
                    }

                    counts = if (active.isEmpty()) removed else active + removed
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        resultAdapter = CameraResultAdapter {
            // With no arguments nothing is delivered and the screen simply navigates back with the
            // picked text.
            arguments?.run {
                // if an argument defines a result target, deliver the result to the requested fragment
                getString("LocationCameraInputScreen.LocationResultTarget")?.let { locationParsedFragment ->
                    val result = bundleOf("LocationCameraInputScreen.LocationResultText" to it)
                    // The target string names the receiving fragment, and the picked text travels
                    // under the LocationCameraInputScreen.LocationResultText key.
                    FragmentResultManager.INSTANCE.deliverResult(locationParsedFragment, result)
                }
            }

            navigateBack()
        }

        val root = inflater.inflate(R.layout.haf_screen_camera, container, false) as ViewGroup

        try {
            // newInstance requires the loaded class to have an accessible no-argument constructor.
            cameraInput = Class.forName(cameraInputClassName).newInstance() as CameraInputViewProxy
        } catch (e: ClassCastException) {
            Log.e("CameraInputView", "Failed to cast class", e)
            navigateBack()
        } catch (e: ClassNotFoundException) {
            Log.e("CameraInputView", "Failed to load class", e)
            navigateBack()
        }

        cameraInput?.let {
            // Without a proxy or without the stub, the preview area keeps its stub and shows no
            // camera view.
            root.findViewById<ViewStub>(de.talnolor.common.R.id.camera_preview)?.let { stub ->
                stub.replaceLayout(it.createView(root.context), null)
            }
        }

        root.findViewById<RecyclerView>(de.talnolor.common.R.id.camera_result_list).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ListDividerDecoration(context))

            adapter = resultAdapter
        }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()

        // The tooltip helper is dismissed on pause and shown again on resume, so the tooltip
        // appears only while the screen is in front.
        getOrCreateHelper()?.dismiss()
    }

    override fun onResume() {
        super.onResume()

        getOrCreateHelper()?.apply {
            showTooltip(getString(R.string.haf_tooltip_location_via_camera_key), 0)
            update()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If any camera permission is missing, updateResults is not started here, and the
        // permission result goes to ResultCallback.
        val permissionChecker = CameraPermissionChecker(context)

        if (!permissionChecker.areAllPermissionsGranted()) {
            PermissionRequester(
                    this,
                    permissionChecker,
                    null,
                    ResultCallback(this)
            ).request()
        } else {
            updateResults()
        }
    }
}
