/*
 * Click handler for a permission row's settings button. When the adapter has a listener, it logs a
 * settings-button-pressed tracking event with the item's key as its type. It then opens the app's
 * system settings from the listener's fragment. Without a listener, the click does nothing.
 */
package app.history.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.screen.FragmentWrapper;

import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class SettingsButtonClick implements View.OnClickListener {
    public final PermissionListAdapter settingsHost;
    public final PermissionItem permissionTexts;

    public SettingsButtonClick(PermissionListAdapter permissionListAdapter, PermissionItem permissionTexts) {
        this.settingsHost = permissionListAdapter;
        this.permissionTexts = permissionTexts;
    }

    @Override
    public final void onClick(View view) {
        PermissionListAdapter permissionListAdapter = this.settingsHost;
        PermissionItem permissionTexts = this.permissionTexts;
        PermissionListAdapter.Listener listener = permissionListAdapter.listener;
        if (listener != null) {
            // The listener must be a FragmentWrapper, or this cast fails. requireContext throws if
            // the fragment is not attached.
            Fragment fragment = ((FragmentWrapper) listener).fragment;
            Objects.requireNonNull(fragment);
            Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", permissionTexts.key));
            AppUtils.openAppSettings(fragment.requireContext());
        }
    }
}
