/*
 * Abstract factory for the background tasks that load station data, connection segments and
 * journey details. Each method takes a callback that receives the loaded result and returns an
 * AsyncTask producing a Boolean. DefaultTaskFactory is the concrete version and returns null for
 * inputs it cannot handle, so callers check the result.
 */
package app.net;

import android.os.AsyncTask;

import app.data.push.AbstractKey;
import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.Journey;
import app.callbacks.DataLoadListener;
import app.journey.leg.ConnectionBuffer;

import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Factory to create AsyncTasks.
 *
 * @see DefaultTaskFactory
 */
public abstract class AsyncTaskFactory {
    public abstract AsyncTask<Void, Void, Boolean> createStationTask(
            boolean isExit,
            Journey stop,
            LoadDataCallback callback
    );

    public abstract AsyncTask<Void, Void, Boolean> createConnectionTask(
            ConnectionBuffer connectionBuffer,
            Connection connection,
            int loopState,
            DataLoader dataLoader,
            LoadDataCallback callback
    );

    public abstract AsyncTask<Void, Void, Boolean> createJourneyTask(
            AbstractKey element,
            DataLoadListener callback
    );
}
