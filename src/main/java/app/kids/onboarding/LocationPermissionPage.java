/*
 * Permission page that shows a fixed layout and, when the user goes on, requests location
 * permissions. A new PermissionResultListener is set as the callback for each request, so the
 * current next step only runs once the result says all were granted.
 */
package app.kids.onboarding;

import app.permission.PermissionRequester;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.app.permission.LocationPermissionChecker;

public class LocationPermissionPage extends LayoutPage {

    public final PermissionRequester permissionHelper;

    public LocationPermissionPage(ScreenFragment host) {
        super(host, R.layout.haf_view_calrotro_onboarding_page_permission);
        permissionHelper = new PermissionRequester(host, new LocationPermissionChecker(getContext()), null, null);
    }

    @Override
    public void performAction(Runnable next) {
        permissionHelper.callback = new PermissionResultListener(this, next);
        permissionHelper.request();
    }
}
