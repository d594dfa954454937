package app.screen;

import android.view.View;

import de.talnolor.utils.AppUtils;

/**
 * The location search's snackbar action when the location permission is missing: opens the app's
 * system settings, where the permission can be granted.
 */
public final class OpenSettingsClickListener implements View.OnClickListener {
    public final LocationSearchFragment screen;

    public OpenSettingsClickListener(LocationSearchFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openAppSettings(this.screen.getContext());
    }
}
