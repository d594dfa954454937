/*
 * Online station board search. getStatus reports DEVICE_OFFLINE when the device has no network,
 * and createTask returns a WellaLinLoadTask bound to this service. onStoreAction sets the record
 * mode and file that the load task reads when it sets up its communicator. The record mode starts
 * as OFF.
 */
package app.stationtable.request;

import android.content.Context;

import app.kernel.ListenerRegistry;
import app.kernel.RequestStatus;
import app.net.PushManager;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.utils.AppUtils;

/**
 * Online station board search that loads through WellaLinLoadTask.
 */
public class WellaLinService
        extends SearchService
        implements ListenerRegistry.StoreActionListener {

    public String recordFile;
    public ListenerRegistry.StoreMode recordMode;
    public Context context;

    public WellaLinService(Context context, WellaLinConfig config) {
        super(context, config);
        recordMode = ListenerRegistry.StoreMode.OFF;
        this.context = context;
    }

    @Override
    public void onStoreAction(ListenerRegistry.StoreMode mode, String file) {
        this.recordMode = mode;
        this.recordFile = file;
    }

    @Override
    public RequestStatus getStatus() {
        boolean online = AppUtils.isOnline(context);
        return new RequestStatus(online ? RequestStatus.ErrorCode.NONE : RequestStatus.ErrorCode.DEVICE_OFFLINE, null);
    }

    @Override
    public CancelableTask createTask(boolean append) {
        return new WellaLinLoadTask(this, context, append);
    }

    @Override
    public boolean checkConnection() {
        RequestStatus status = getStatus();
        if (status.hasError()) {
            // When offline, the error status goes to a new, non-appending result handler through
            // PushManager.runInBackground. Returning false tells the caller no connection is
            // available.
            PushManager.runInBackground(new ResultHandler(false), status);
            return false;
        }
        return true;
    }

    @Override
    public boolean supportsOffline() {
        return false;
    }
}
