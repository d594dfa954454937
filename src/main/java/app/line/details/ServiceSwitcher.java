package app.line.details;

import android.content.Context;

import app.kernel.RequestStatus;

import de.talnolor.utils.AppUtils;

/**
 * A journey search over two services: the online one, and a fallback that searches while the
 * device is offline where offline results are allowed. checkAvailability picks the active one,
 * start runs it.
 */
public class ServiceSwitcher implements JourneyService {
    public final Context context;
    public final JourneyService onlineService;
    public final JourneyService fallbackService;
    public JourneyService activeService;

    public ServiceSwitcher(Context context, JourneyService onlineService, JourneyService fallbackService) {
        this.context = context;
        this.onlineService = onlineService;
        this.fallbackService = fallbackService;
        this.activeService = onlineService;
    }

    /**
     * The online service while the device is online; otherwise the fallback, where offline results
     * are allowed and there is one, or DEVICE_OFFLINE.
     */
    public RequestStatus checkAvailability(boolean allowOffline) {
        if (AppUtils.isDeviceOnline(context)) {
            activeService = onlineService;
            return new RequestStatus(RequestStatus.ErrorCode.NONE, null);
        }
        if (allowOffline && fallbackService != null) {
            activeService = fallbackService;
            return new RequestStatus(RequestStatus.ErrorCode.NONE, null);
        }
        activeService = onlineService;
        return new RequestStatus(RequestStatus.ErrorCode.DEVICE_OFFLINE, null);
    }

    @Override
    public void setListener(Listener listener) {
        onlineService.setListener(listener);
        if (fallbackService != null) {
            fallbackService.setListener(listener);
        }
    }

    @Override
    public void start() {
        activeService.start();
    }
}
