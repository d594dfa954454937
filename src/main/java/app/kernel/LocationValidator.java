package app.kernel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * Checks a request's locations before it is searched and tells the callback whether it can go out
 * or which input is missing. Runs off the main thread; the callback hears on the main thread.
 */
public abstract class LocationValidator implements Runnable {

    public interface Callback {
        void onRequestReady(@NonNull RequestParams request);

        void onFailed(@NonNull RequestParams request, @NonNull ValidationResult validationResult, @Nullable Location location);
    }

    /** Set to drop the answer of a check that is no longer wanted. */
    public volatile boolean canceled;
}
