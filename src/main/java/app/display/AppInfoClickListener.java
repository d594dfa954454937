/*
 * Click handler that passes the owning ImagePicker's context to AppUtils.openAppSettings;
 * ImagePicker uses it as its snackbar action.
 */
package app.display;

import android.view.View;

import de.talnolor.utils.AppUtils;

public final class AppInfoClickListener implements View.OnClickListener {
    public final ImagePicker host;

    public final void onClick(View view) {
        AppUtils.openAppSettings(host.context);
    }

    public AppInfoClickListener(ImagePicker imagePicker) {
        this.host = imagePicker;
    }
}
