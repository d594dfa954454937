/*
 * Stores a boolean live value as the search fragment's pending location permission flag. It then
 * schedules a ToggleRunnable on the main thread for that fragment.
 */
package app.screen;

import android.os.Handler;
import android.os.Looper;

public final class DelayedFlagObserver implements androidx.lifecycle.Observer {

    public final LocationSearchFragment screen;

    public DelayedFlagObserver(LocationSearchFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object t) {
        final LocationSearchFragment fragment = this.screen;
        Boolean b = (Boolean) t;
        // A null value counts as false.
        fragment.locationPermissionPending = b != null && b;
        Handler handler = new Handler(Looper.getMainLooper());
        // The flag is set before posting, so ToggleRunnable always reads the new value when it
        // runs about 100 ms later on the main looper.
        handler.postDelayed(new ToggleRunnable(fragment), 100L);
    }

}
