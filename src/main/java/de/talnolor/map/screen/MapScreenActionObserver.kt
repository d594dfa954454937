/*
 * Runs one map-screen UI action per change, chosen by the id given at construction; the observed
 * value itself is ignored and the target is cast to MapScreen. The actions open flyouts, dialogs,
 * activities or search, or move the flyout.
 */
package de.talnolor.map.screen

import android.content.Intent
import androidx.lifecycle.Observer
import app.permission.CompositePermissionChecker
import app.permission.PermissionRationaleDisplayer
import app.permission.PermissionRequestHost
import app.permission.PermissionRequester
import app.map.flyout.ListFlyoutProvider
import base.core.navigation.StartViewProvider
import app.tasks.UrlMode
import app.map.screen.DismissClickListener
import app.map.screen.LocationCheckCallback
import app.coroutine.util.CoroutineUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.talnolor.android.map.R
import de.talnolor.maps.view.MapMaterialBottomSheet
import de.talnolor.tracking.Webbug

/**
 * One class serves every action, so any id outside 0 to 8 throws IllegalStateException on the
 * first change rather than at construction.
 */
internal class MapScreenActionObserver(private val id: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (id) {
            0 -> {
                val screen = target as MapScreen
                screen.mapViewModel.showFlyout(ListFlyoutProvider(screen.requireContext(), screen.mapViewModel))
            }
            1 -> StartViewProvider.instance.openStartView((target as MapScreen).getViewNavigator())
            2 -> (target as MapScreen).showCurrentPosition()
            3 -> {
                val screen = target as MapScreen
                // The intent is restricted to this app's package, so only one of the app's own
                // activities can handle the scan; its result returns to the screen under
                // qrCodeRequestCode.
                val intent = Intent("de.talnolor.actions.QRCODE")
                    .setPackage(screen.context?.packageName)
                    .putExtra("de.talnolor.extras.QR_SCANNER_MODE", UrlMode.X_MODE)
                    .putExtra("de.talnolor.extras.HINT_TEXT", screen.context?.getString(R.string.haf_xbook_scan_vehicle_code))
                    .putExtra("de.talnolor.extras.ERROR_MESSAGE", screen.context?.getString(R.string.haf_xbook_scan_vehicle_code_failed))
                screen.startActivityForResult(intent, screen.qrCodeRequestCode)
            }
            4 -> {
                val screen = target as MapScreen
                val sheet = MapMaterialBottomSheet(screen.context)
                sheet.setViewModel(screen.mapComponent, screen.mapViewModel)
                val dialog = BottomSheetDialog(screen.requireContext(), R.style.HaConTheme_BottomSheet)
                dialog.setContentView(sheet)
                // With cancelling off, back presses and outside taps do not dismiss the sheet;
                // only its close button, wired to DismissClickListener, closes the dialog.
                dialog.setCancelable(false)
                sheet.setOnCloseClickListener(DismissClickListener(dialog))
                dialog.show()
            }
            5 -> {
                val screen = target as MapScreen
                // The event is tracked before the permission check, so it is recorded on every
                // request whether or not the augmented view actually opens.
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", "augmented"))
                val permissionChecker = CompositePermissionChecker(screen.context)
                if (permissionChecker.areAllPermissionsGranted()) {
                    screen.startArActivity(screen.requireContext())
                } else if (screen.activity is PermissionRequestHost) {
                    PermissionRequester(screen, permissionChecker, PermissionRationaleDisplayer(screen.requireActivity()), LocationCheckCallback(screen)).requestMissing()
                }
            }
            6 -> (target as MapScreen).openLocationSearch()
            // Without a flyout, expand and collapse are silently skipped.
            7 -> (target as MapScreen).flyout?.expand()
            8 -> (target as MapScreen).flyout?.collapse(false)
            else -> throw IllegalStateException()
        }
    }
}
