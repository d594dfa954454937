/*
 * Reports how a load ended: completion, or failure with its request status.
 */
package de.talnolor.data.callbacks;

import app.kernel.RequestStatus;

public interface LoadDataCallback {

    void onLoadingComplete();

    void onLoadingError(RequestStatus status);
}
