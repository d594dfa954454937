package app.data.request.wellalin;

import app.kernel.RequestParams;
import app.stationtable.request.WellaLinConfig;

/**
 * Creates station board requests with no location or time set, the default the station board screens
 * start from.
 */
public final class WellaLinRequestProvider {

    public static final WellaLinRequestProvider instance = new WellaLinRequestProvider();

    private WellaLinRequestProvider() {
    }

    public RequestParams createParams() {
        return new WellaLinConfig();
    }
}
