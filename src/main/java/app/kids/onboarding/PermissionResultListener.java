/*
 * Handles the result of the location permission request made by LocationPermissionPage. When every
 * permission was granted it runs the stored next step; otherwise it shows a dialog pointing the
 * user to the app settings.
 */
package app.kids.onboarding;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

import de.talnolor.common.R;

import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

public final class PermissionResultListener implements PermissionResultCallback {

    public final LocationPermissionPage owner;
    public final Runnable onGranted;

    public PermissionResultListener(LocationPermissionPage page, Runnable onGranted) {
        this.owner = page;
        this.onGranted = onGranted;
    }

    @Override
    public final void onResult(PermissionCheckResult result) {
            final LocationPermissionPage owner = this.owner;
            Runnable granted = this.onGranted;
            Objects.requireNonNull(owner);
            if(result.allGranted()) {
                granted.run();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
                builder.setMessage(R.string.haf_kids_onboarding_allow_locations_in_settings);
                builder.setPositiveButton(R.string.haf_settings, new OpenSettingsClickListener(owner));
                // The dialog cannot be cancelled and its only button opens settings; the next step
                // is not run, so the user stays on the page until a later request is granted.
                builder.setCancelable(false);
                builder.create().show();
            }
    }
}
