/*
 * Callback for station board requests, told when a trip loads or fails.
 */
package app.stationtable.request;

import app.data.push.Trip;
import app.kernel.RequestCallback;

public interface WellaLinListener extends RequestCallback {
    void onLoaded(Trip result);
    void onFailed(Trip result);
}
