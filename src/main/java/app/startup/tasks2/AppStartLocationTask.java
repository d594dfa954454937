/*
 * Runs at app start and is driven by configuration. It can clear the connection request's start
 * and target and the station table request's start location through the two shared reset blocks.
 * If the current-position mode is APP_START, an activity is attached, all location permissions are
 * granted and location is enabled, it also feeds an AppStartRequest into the connection request.
 * It calls execute() at the end whether or not any of these steps ran.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import de.talnolor.app.MainConfig;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.utils.AppUtils;

import app.conn.search.AppStartRequest;
import app.conn.search.RequestDispatcher;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.stationtable.request.WellaLinRequest;

/**
 * Resets request inputs and requests the current position on app start, depending on the configuration.
 */
public final class AppStartLocationTask extends StartupTask {

    public AppStartLocationTask(FollowUpHandler followUpHandler) {
        super(TaskPriority.NORMAL, null);
    }

    @Override
    public void run() {
        // Both reset flags default to false when their key is absent, so stored inputs survive a
        // restart unless configured otherwise.
        if (MainConfig.instance.getBoolean("CONN_REQUEST_RESET_INPUT_APP_START", false)) {
            RequestDispatcher.INSTANCE.modify(ConnInputResetBlock.instance);
        }
        if (MainConfig.instance.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT_APP_START", false)) {
            WellaLinRequest.INSTANCE.modify(StationTableResetBlock.instance);
        }
        MainConfig mainConfig = MainConfig.instance;
        MainConfig.RequestInitCurrentPosMode requestInitCurrentPosMode = mainConfig.getRequestInitCurrentPosMode();
        if (requestInitCurrentPosMode == MainConfig.RequestInitCurrentPosMode.APP_START) {
            AppCompatActivity it = getActivity();
            if(it != null){
                RequestDispatcher requestDispatcher = RequestDispatcher.INSTANCE;
                if (new LocationPermissionChecker(it).areAllPermissionsGranted() && AppUtils.isLocationEnabled(it)) {
                    RequestDispatcher.INSTANCE.modify(new AppStartRequest(it));
                }
            }
        }
        execute();
    }
}
