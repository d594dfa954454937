/*
 * Runs on the UI thread after a search error to refresh the request screen's drag layout.
 */
package app.dial.screen;

public final class RefreshRunnable implements Runnable {
    public final DialRequestFragment.RequestCallback outer;

    public RefreshRunnable(DialRequestFragment.RequestCallback requestCallback) {
        this.outer = requestCallback;
    }

    @Override
    public final void run() {
        // Reaches the fragment through the callback, so the fragment's view must still exist when
        // this runs.
        this.outer.fragment.dragLayout.updateLayout();
    }
}
