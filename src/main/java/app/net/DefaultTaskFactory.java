/*
 * Concrete AsyncTaskFactory that picks a loader task from the runtime types of its arguments and
 * shares one instance through getInstance. Connection and station requests with types it does not
 * recognise get null, while journey detail requests always get a task, so callers must check for
 * null before executing.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;

import app.data.push.AbstractKey;
import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.Journey;
import app.data.push.Leg;
import app.callbacks.DataLoadListener;
import app.journey.leg.DepartureInfo;
import app.journey.leg.ConnectionBuffer;
import app.journey.leg.ConnectionImpl;
import app.journey.leg.PublicLeg;
import app.core.net.segments.JourneySegmentLoadTask;
import app.hci.segments.SegmentLoadTask;
import app.hci.options.DataLoadTask;
import app.hci.options.HciLoadTask;
import app.hci.options.JourneyDetailsTask;

import de.talnolor.data.callbacks.LoadDataCallback;

public class DefaultTaskFactory extends AsyncTaskFactory {

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static DefaultTaskFactory instance;

    public Context context;

    public DefaultTaskFactory(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context and return the first instance, so every task uses the
     * context passed first.
     */
    public static DefaultTaskFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultTaskFactory(context);
        }
        return instance;
    }

    /**
     * Check order matters. A server connection gets DataLoadTask whatever the buffer. A plan-data
     * ConnectionImpl needs a non-null buffer and then picks by target type. Leg is tested before
     * Journey, so a target that is both gets SegmentLoadTask. Anything else yields null.
     */
    @Override
    public AsyncTask<Void, Void, Boolean> createConnectionTask(ConnectionBuffer connectionBuffer, Connection connection, int telegramIndex, DataLoader targetLeg, LoadDataCallback callback) {
        // The fully qualified name is needed because the simple name ConnectionImpl refers to the
        // imported app.journey.leg class.
        if (connection instanceof app.connection.section.ConnectionImpl) {
            return new DataLoadTask(context, connection, telegramIndex, targetLeg, callback);
        } else if (connection instanceof ConnectionImpl && connectionBuffer != null && targetLeg instanceof Leg) {
            return new SegmentLoadTask(context, connectionBuffer, connection, telegramIndex, targetLeg, callback);
        } else if (connection instanceof ConnectionImpl && connectionBuffer != null && targetLeg instanceof Journey) {
            return new JourneySegmentLoadTask(context, connection, telegramIndex, targetLeg, callback);
        }

        return null;
    }

    /**
     * Always returns a new task; no type check is made.
     */
    @Override
    public AsyncTask<Void, Void, Boolean> createJourneyTask(AbstractKey element, DataLoadListener callback) {
        return new JourneyDetailsTask(context, element, callback);
    }

    @Override
    public AsyncTask<Void, Void, Boolean> createStationTask(boolean isExit, Journey journey, LoadDataCallback callback) {
        // app.connection.section.Journey differs from the imported Journey; any other type, or
        // null, fails every instanceof test and yields null.
        if (journey instanceof app.connection.section.Journey || journey instanceof PublicLeg || journey instanceof DepartureInfo) {
            return new HciLoadTask(context, journey, callback);
        }

        return null;
    }
}
