package app.history;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread on which the history stores write, so writes run in the order they were
 * posted and never on the main thread.
 */
public final class HistoryWorker {

    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("history");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private HistoryWorker() {
    }
}
