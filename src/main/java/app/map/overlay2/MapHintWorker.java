package app.map.overlay2;

import android.content.Context;

import app.map.ui.MapHintNotification;
import app.net.ConnectionConfig;
import app.net.PushManager;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

/**
 * Worker Consumer which shows a loading from tge [[listener]] of loading data defined by the Producer.
 * The data loading time is at least 1 second. After loading the data the message is hided.
 */
public class MapHintWorker extends MapHintConsumer {
    public final Context appContext;

    /**
     * Passes the superclass a placeholder key of the expected types with a no-op callback.
     */
    public MapHintWorker(Context context, TalnolorDataTypes.MapHintType expectedTypes, BlockingQueue<HintWithRunnable> queue, MapHintNotification listener) {
        super(queue, new HintWithRunnable(expectedTypes, "", NoOpRunnable.INSTANCE), listener);

        // Holds the application context rather than the caller's, so no Activity is kept alive by
        // the worker.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void handle(MapHintKey mapHintKey) {
        HintWithRunnable hintWithRunnable = (HintWithRunnable) mapHintKey;

        long prevTimestamp = System.currentTimeMillis();
        // Reuses a callback that already is a Thread. Such a thread can be started only once; a
        // second handle() throws IllegalThreadStateException, which the catch below absorbs.
        Thread runner = hintWithRunnable.callback instanceof Thread
                ? (Thread) hintWithRunnable.callback
                : new Thread(hintWithRunnable.callback);

        if (runner.isInterrupted()) {
            return;
        }

        listener.show(hintWithRunnable.key);

        ConnectionConfig conn = (ConnectionConfig) PushManager.createSession(appContext);

        try {
            if (conn.isOffline()) {
                return;
            }
            runner.start();
            runner.join();

            // Keeps the hint visible at least one second: a 300 ms load sleeps another 700 ms. The
            // timer starts before the session is created, so that time counts too.
            long minDuration = 1000;
            long execDuration = System.currentTimeMillis() - prevTimestamp;
            if (execDuration < minDuration) {
                Thread.sleep(minDuration - execDuration);
            }
        } catch (Exception x) {
            // Any failure, including an interrupted join or sleep, is absorbed; the session is
            // closed before the hint is hidden.
        } finally {
            conn.disconnect();
            listener.hide();
        }
    }
}
