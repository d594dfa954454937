/*
 * Updates a permission settings button each time an observed permission status changes, choosing
 * one of the labels held by PermissionItem. Ordinal 0 gets the active label and ordinal 2 the
 * foreground label, both with status true. Every other status gets the inactive label with false.
 * A null status leaves the button unchanged.
 */
package app.history.ui;

import app.display.PermissionStates;

import de.talnolor.ui.view.SettingsButton;
import de.talnolor.ui.view.ShowPermissionButton;

import java.util.Objects;

public final class PermissionStatusObserver implements androidx.lifecycle.Observer {
    public final ShowPermissionButton settingsButton;
    public final PermissionItem permissionTexts;

    public PermissionStatusObserver(ShowPermissionButton settingsButton, PermissionItem permissionTexts) {
        this.settingsButton = settingsButton;
        this.permissionTexts = permissionTexts;
    }

    @Override
    public final void onChanged(Object value) {
        SettingsButton settingsButton = this.settingsButton;
        PermissionItem permissionTexts = this.permissionTexts;
        PermissionStates.Status state = (PermissionStates.Status) value;
        // A null button fails here, before the status is read.
        Objects.requireNonNull(settingsButton);
        if (state != null) {
            switch (state.ordinal()) {
                case 0:
                    settingsButton.setStatus(permissionTexts.activeLabelRes, true);
                    return;
                case 2:
                    settingsButton.setStatus(permissionTexts.foregroundLabelRes, true);
                    return;
                default:
                    settingsButton.setStatus(permissionTexts.inactiveLabelRes, false);
                    return;
            }
        }
    }
}
