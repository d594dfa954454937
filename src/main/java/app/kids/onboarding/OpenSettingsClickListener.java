/*
 * Dialog button handler that opens the app's settings screen with the permission page's context,
 * where location access can be granted after a refusal.
 */
package app.kids.onboarding;

import android.content.DialogInterface;

import de.talnolor.utils.AppUtils;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    public final LocationPermissionPage owner;

    public OpenSettingsClickListener(LocationPermissionPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int p2) {
            final LocationPermissionPage owner = this.owner;
            AppUtils.openAppSettings(owner.getContext());
    }
}
