package app.kernel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request service with its listeners; ListenerBroadcaster passes each callback on to all of them.
 */
public abstract class ListenerRegistry<L extends RequestCallback> {
    public final List<L> listeners = new CopyOnWriteArrayList<>();

    /**
     * Replaces the listeners by the given one; null leaves none.
     */
    public void setListener(L listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public abstract void cancelAll();

    /**
     * What a service does with the server's answers: nothing, record them to a file, or play a
     * recorded file back.
     */
    public enum StoreMode {
        OFF,
        STORE,
        LOAD
    }

    public interface StoreActionListener {
        void onStoreAction(StoreMode mode, String filename);
    }

    public class ListenerBroadcaster implements RequestCallback {
        @Override
        public void onStart() {
            for (L listener : listeners) {
                listener.onStart();
            }
        }

        @Override
        public void onResult(RequestStatus status) {
            for (L listener : listeners) {
                listener.onResult(status);
            }
        }

        @Override
        public void onFinish() {
            for (L listener : listeners) {
                listener.onFinish();
            }
        }
    }
}
