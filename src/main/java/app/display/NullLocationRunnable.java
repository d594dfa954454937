/*
 * Reports a null location, with the fetcher's timeout, to its result callback, unless the fetch
 * was cancelled by then.
 */
package app.display;

public final class NullLocationRunnable implements Runnable {
    public final LocationFetcher fragment;

    public final void run() {
        LocationFetcher fragment = NullLocationRunnable.this.fragment;
        if (!fragment.cancelled) {
            fragment.resultCallback.setLocation(null, fragment.timeout);
        }
    }

    public NullLocationRunnable(LocationFetcher locationFetcher) {
        this.fragment = locationFetcher;
    }
}
