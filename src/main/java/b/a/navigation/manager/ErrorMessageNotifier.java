/*
 * Passes an error text to the manager's current callback; LoadCallback posts it to the UI thread
 * when loading fails.
 */
package b.a.navigation.manager;

public final class ErrorMessageNotifier implements Runnable {

    public final NavigationManager manager;
    public final CharSequence message;

    public ErrorMessageNotifier(NavigationManager manager, CharSequence message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void run() {
        this.manager.callback.onError(this.message);
    }
}
