package app.callbacks;

import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Adds progress reports to the plain load callback while a load is still running.
 */
public interface LoadProgressCallback extends LoadDataCallback {

	/**
	 * Called when data loading is in progress.
	 */
	void onProgress(long progress);
	
}
