/*
 * Shows the interval screen's progress dialog with the loading layout as its content.
 */
package app.push.ui;

import de.talnolor.android.R;

public final class ShowLoadingDialogRunnable implements Runnable {
    public final UiDispatchingCallback callback;

    public ShowLoadingDialogRunnable(UiDispatchingCallback uiDispatchingCallback) {
        this.callback = uiDispatchingCallback;
    }

    @Override
    public final void run() {
        UiDispatchingCallback uiDispatchingCallback = this.callback;
        uiDispatchingCallback.screen.progressDialog.show();
        // Set after show(), since the dialog creates its own content when first shown and would
        // replace a layout set earlier.
        uiDispatchingCallback.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
