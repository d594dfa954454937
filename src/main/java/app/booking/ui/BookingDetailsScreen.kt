/*
 * Adds a map preview and booking-detail helpers on top of the token-gated base screen.
 * setupMapPreview embeds a map fragment and then follows the details view model's start and target
 * locations, adding pins and zooming to them. The pin handles it keeps are marked dirty when the
 * view is destroyed. loadBookingDetails feeds the details view model from the shared navigation
 * view model, and showCallHqAction adds a menu action for calling a phone number.
 */
package app.booking.ui

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.commit
import app.map.focus.FocusState
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.viewmodel.BookingDetailsViewModel
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.utils.AppUtils

abstract class BookingDetailsScreen : BookingBaseScreen() {

    abstract fun getDetailsViewModel(): BookingDetailsViewModel

    private var mapViewModel: MapViewModel? = null
    private var startLocationHandle: FocusState? = null
    private var targetLocationHandle: FocusState? = null


    fun setupMapPreview(previewContainer: ViewGroup?) {
        if (previewContainer != null) {
            // Hides the preview from accessibility services, including all its descendants.
            ViewCompat.setImportantForAccessibility(
                previewContainer,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )

            val mapScreenFactory = MapScreen
            val mapScreen = mapScreenFactory.newInstance("picker")

            val mapViewModel = MapViewModel.forScreen(
                requireActivity(),
                mapScreen
            ).apply {
                setFlyoutVisible(true)
            }
            this.mapViewModel = mapViewModel

            // Replaces any earlier preview fragment and stays off the back stack, so Back does not
            // undo it.
            childFragmentManager.commit(false) {
                disallowAddToBackStack()
                replace(R.id.map_preview_container, mapScreen)
            }
        }

        // Registered even without a preview container; mapViewModel may then be null, and the map
        // calls are skipped.
        getDetailsViewModel().locations.observe(viewLifecycleOwner) { locations ->
            val locationsList = mutableListOf<Location>()
            val startPoint = locations?.first

            // Each point that is present becomes a pin and a zoom bound; a missing point marks its
            // previous handle dirty.
            if (locations != null && startPoint != null) {
                val startLocation = startPoint.toLocation().apply {
                    name = "location_start"
                    iconName = "location_start"
                    locationsList.add(this)
                }

                startLocationHandle = mapViewModel?.addLocation(startLocation)
            } else {
                startLocationHandle?.markDirty()
            }

            val targetPoint = locations?.second

            if (locations != null && targetPoint != null) {
                val targetLocation = targetPoint.toLocation().apply {
                    name = "location_target"
                    iconName = "location_target"
                    locationsList.add(this)
                }

                targetLocationHandle = mapViewModel?.addLocation(targetLocation)
            } else {
                targetLocationHandle?.markDirty()
            }

            // Zooms to the points gathered above: with only the start point set, the bounds hold
            // one point, and with neither set, the array is empty.
            mapViewModel?.applyZoom(
                ZoomPositionBuilder().setBounds(*locationsList.map { it.point }.toTypedArray())
            )
        }
    }


    /**
     * A missing coordinate becomes 0.0, so lat 52.5 with lng null yields GeoPoint(52.5, 0.0).
     */
    private fun GeoLocation.toLocation() = GeoPoint(lat ?: 0.0, lng ?: 0.0).asLocation(Location.TYP_COORDINATE)

    fun showCallHqAction(phoneNumber: String?) {
        // No action is created for a null or empty number.
        if (!phoneNumber.isNullOrEmpty()) {
            createMenuAction(
                R.string.haf_xbook_booking_call_hq,
                de.talnolor.android.R.drawable.haf_action_phone,
                5,
                {
                    if (AppUtils.canMakePhoneCalls(requireContext())) {
                        AppUtils.dialPhoneNumber(requireContext(), phoneNumber)
                    } else {
                        // Without phone capability, the number is only shown. The neutral button
                        // closes the dialog through AlertDialog's default behaviour; the listener
                        // adds nothing.
                        androidx.appcompat.app.AlertDialog.Builder(requireContext()).apply {
                            setMessage(phoneNumber)
                            setNeutralButton(de.talnolor.android.R.string.haf_back, DismissDialogListener)
                            show()
                        }
                    }
                }
            )
        }
    }

    fun loadBookingDetails() {
        val orderCached = bookingViewModel.currentOrder
        // A cached order from the shared navigation view model avoids a load. Otherwise the order
        // number is used, and with neither set, nothing is loaded.
        if (orderCached != null) {
            getDetailsViewModel().onOrderLoaded(orderCached)
        } else {
            val orderNumber = bookingViewModel.orderNumber
            if (orderNumber != null) {
                getDetailsViewModel().loadOrder(orderNumber)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both pins are marked dirty when the view is destroyed, just as when a point disappears.
        startLocationHandle?.markDirty()
        targetLocationHandle?.markDirty()
    }
}
