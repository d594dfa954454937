/*
 * Drains a blocking queue on its own thread, passing each item to the subclass's handle method
 * until the poison item arrives. The constructor only creates the thread; the caller must start it
 * for the loop to run, and must put the poison item on the queue to end it.
 */
package app.map.overlay2;

import android.util.Log;

import androidx.annotation.NonNull;

import app.map.ui.MapHintNotification;

import java.util.concurrent.BlockingQueue;

/**
 * handle MapHint on a thread
 */
abstract public class MapHintConsumer<T extends MapHintKey> implements Runnable {

    public final BlockingQueue<T> queue;
    public final MapHintNotification listener;
    public final T poison;
    public final Thread thread;

    public MapHintConsumer(@NonNull BlockingQueue<T> queue, @NonNull T poison, @NonNull MapHintNotification listener) {
        thread = new Thread(this, "MapHintThread");

        this.queue = queue;
        this.listener = listener;
        this.poison = poison;
    }

    public abstract void handle(@NonNull T item);

    @Override
    public void run() {
        while (true) {
            try {
                T next = queue.take();
                // This is an identity test, so only the exact poison instance ends the loop; an
                // equal but different key is handled like any other item.
                if (next == poison) {
                    break;
                }
                handle(next);
            } catch (Exception e) {
                // Any exception from take or handle is logged and the loop goes on, so one failing
                // item does not stop the thread; an interrupt while waiting is also only logged.
                Log.e("MapHintConsumer", e.getMessage(), e);
            }
        }
    }
}
