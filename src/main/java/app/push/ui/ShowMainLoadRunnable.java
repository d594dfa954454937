/*
 * Shows the progress dialog of the screen held by an ErrorDispatchingCallback and replaces its
 * content with the loading layout.
 */
package app.push.ui;

import de.talnolor.android.R;

public final class ShowMainLoadRunnable implements Runnable {

    public final ErrorDispatchingCallback callback;

    public ShowMainLoadRunnable(ErrorDispatchingCallback errorDispatchingCallback) {
        this.callback = errorDispatchingCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.screen.progressDialog.show();
        callback.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
