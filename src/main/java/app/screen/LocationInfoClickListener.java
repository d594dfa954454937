/*
 * Click listener that shows the licenses through PushManager.showLicenses, using the context
 * stored in the app info model.
 */
package app.screen;

import android.view.View;

import app.net.PushManager;
import app.overview.model.AppInfoModel;

public final class LocationInfoClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        PushManager.showLicenses(this.locationItem.context);
    }

    public final AppInfoModel locationItem;

    public LocationInfoClickListener(AppInfoModel locationItem) {
        this.locationItem = locationItem;
    }
}
