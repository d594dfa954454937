/*
 * Connects permission handling to the web view activity. Callbacks are added to and removed from
 * the activity's permissionCheckListeners list. Permission requests go to ActivityCompat with the
 * caller's request code, which the platform returns along with the result to that activity.
 */
package app.navigation;

import app.permission.PermissionCheckCallback;
import app.permission.PermissionRequestHost;

import de.talnolor.app.WebViewActivity;

public class WebViewPermissionHandler implements PermissionRequestHost {
    public final WebViewActivity activity;

    public WebViewPermissionHandler(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // app.permission.PermissionRequestHost
    public void registerRequest(PermissionCheckCallback pendingCallback) {
        this.activity.permissionCheckListeners.add(pendingCallback);
    }

    @Override // app.permission.PermissionRequestHost
    public void requestPermissionsWithCode(String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
    }

    @Override // app.permission.PermissionRequestHost
    public void unregisterRequest(PermissionCheckCallback pendingCallback) {
        this.activity.permissionCheckListeners.remove(pendingCallback);
    }
}
