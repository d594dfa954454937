/*
 * Fetches the current location for the item editor. With location permission granted, it runs a
 * LocationFetcher on the background executor, which reports to a new LocationPickedListener.
 * Without the permission, a snackbar with a permission action is shown instead.
 */
package app.ralnevik.screen;

import android.view.View;

import app.display.BackgroundExecutor;
import app.display.LocationFetcher;
import app.ralnevik.ui.RalneVikEditor;

import de.talnolor.common.R;

public final class LocationPermissionClickListener implements View.OnClickListener {
    public final ItemEditFragment fragment;

    public LocationPermissionClickListener(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RalneVikEditor ralneVikEditor = this.fragment.presenter;
        final RalneVikEditor.LocationPickedListener locationPickedListener = ralneVikEditor.new LocationPickedListener();
        if (ralneVikEditor.permissionChecker.areAllPermissionsGranted()) {
            // The fetch runs off the main thread, and requireActivity throws if the editor's
            // fragment is no longer attached.
            BackgroundExecutor.EXECUTOR.execute(new LocationFetcher(ralneVikEditor.fragment.requireActivity(), null, null, locationPickedListener, 0));
            return;
        }
        ralneVikEditor.showSnackbar(R.string.haf_permission_location_snackbar, R.string.haf_permission_location_snackbar_action);
    }
}
