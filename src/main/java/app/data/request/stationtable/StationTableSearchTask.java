package app.data.request.stationtable;

import android.app.Activity;

import app.data.request.SearchRunner;
import app.kernel.RequestStatus;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.stationtable.request.WellaLinConfig;
import app.ui.base.ScreenFragment;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.utils.AppUtils;

/**
 * Checks a station board request before its board opens: a request without a station fails with
 * REQUEST_INCOMPLETE, any other goes on to the board. The activity, screen, navigation, permission
 * host and menu entry of the callers are not needed for that check; a station given as the current
 * position (type 98) is passed on as it is.
 */
public class StationTableSearchTask implements SearchRunner {
    public final WellaLinConfig request;
    public final SearchRunner.Callback callback;

    public StationTableSearchTask(Activity activity, ScreenFragment screen, ViewNavigator navigation,
                                  PermissionRequestHost permissionHost, WellaLinConfig request,
                                  SearchRunner.Callback callback, NavigationAction entry) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (request.startLocation == null) {
            RequestStatus failure = new RequestStatus(RequestStatus.ErrorCode.REQUEST_INCOMPLETE, null);
            AppUtils.runOnUiThread(() -> callback.onError(request, failure, null));
            return;
        }
        AppUtils.runOnUiThread(() -> callback.onSuccess(request));
    }
}
