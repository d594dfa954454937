/*
 * Delivers a found location, with the fetcher's timeout, to its result callback. It is skipped
 * when the fetch was cancelled before this ran; NullLocationRunnable follows the same path with no
 * location.
 */
package app.display;

import de.talnolor.data.Location;

public final class SetLocationRunnable implements Runnable {
    public final LocationFetcher fragment;
    public final Location location;

    public final void run() {
        LocationFetcher fragment = SetLocationRunnable.this.fragment;
        Location location = SetLocationRunnable.this.location;
        if (!fragment.cancelled) {
            fragment.resultCallback.setLocation(location, fragment.timeout);
        }
    }

    public SetLocationRunnable(LocationFetcher locationFetcher, Location location) {
        this.fragment = locationFetcher;
        this.location = location;
    }
}
