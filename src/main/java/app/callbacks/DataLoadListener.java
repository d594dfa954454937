/*
 * Receives a loaded Journey, or a RequestStatus when loading fails.
 */
package app.callbacks;

import app.data.push.Journey;
import app.kernel.RequestStatus;

public interface DataLoadListener {
	void onItemLoaded(Journey data);
	void onLoadingError(RequestStatus e);
}
