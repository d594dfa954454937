/*
 * Handles the result of a permission request made from the map screen. When every requested
 * permission is granted, it starts the AR activity with the screen's context. Otherwise it resets
 * the mode toggle of a DefaultMapContent to the tag named after the view mode the view state still
 * holds.
 */
package app.map.screen;

import android.content.Context;

import app.map.connection.ViewMode;
import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.DefaultMapContent;

import kotlin.jvm.internal.Intrinsics;

public final class LocationCheckCallback implements PermissionResultCallback {
    public final MapScreen mapScreen;

    public LocationCheckCallback(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public final void onResult(PermissionCheckResult permissionCheckResult) {
        Intrinsics.checkNotNullParameter(permissionCheckResult, "checkResult");
        String viewMode = null;
        if (permissionCheckResult.allGranted()) {
            MapScreen mapScreen = this.mapScreen;
            Context requireContext = mapScreen.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            mapScreen.startArActivity(requireContext);
            return;
        }
        // permission not granted: reset the toggle to the current view mode
        BasicMapContent mapContent = this.mapScreen.getMapContent();
        // Any other kind of map content is treated as null, which leaves the toggle unchanged.
        if (!(mapContent instanceof DefaultMapContent)) {
            mapContent = null;
        }
        DefaultMapContent defaultContent = (DefaultMapContent) mapContent;
        if (defaultContent != null) {
            ViewMode mode = this.mapScreen.getMapViewModel().viewState.getValue();
            if (mode != null) {
                // The tag is the enum constant's name; when the view state holds no value, the
                // toggle gets null.
                viewMode = mode.name();
            }
            defaultContent.modeToggle.setValueByTag(viewMode);
        }
    }
}
