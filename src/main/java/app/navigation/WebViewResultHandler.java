/*
 * Implements ActivityResultHost for the web view activity. Listeners are kept in the activity's
 * activityResultListeners list, and launches go through the activity's own startActivityForResult,
 * so results for the given request code come back to that activity.
 */
package app.navigation;

import android.content.Intent;

import de.talnolor.app.WebViewActivity;

public class WebViewResultHandler implements ActivityResultHost {
    public final WebViewActivity activity;

    public WebViewResultHandler(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // app.navigation.ActivityResultHost
    public void addResultListener(ActivityResultListener pendingCallback) {
        this.activity.activityResultListeners.add(pendingCallback);
    }

    @Override // app.navigation.ActivityResultHost
    public void removeResultListener(ActivityResultListener pendingCallback) {
        this.activity.activityResultListeners.remove(pendingCallback);
    }

    @Override // app.navigation.ActivityResultHost
    public void startActivityForResult(Intent intent, int requestCode) {
        this.activity.startActivityForResult(intent, requestCode);
    }
}
