/*
 * Closes the interval screen's progress dialog, then hands the message to
 * PushIntervalScreen.showPushError; both act on the screen reached through the callback.
 */
package app.push.ui;

public final class DismissAndShowErrorRunnable implements Runnable {
    public final UiDispatchingCallback callback;
    public final CharSequence message;

    public DismissAndShowErrorRunnable(UiDispatchingCallback uiDispatchingCallback, CharSequence charSequence) {
        this.callback = uiDispatchingCallback;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        UiDispatchingCallback uiDispatchingCallback = this.callback;
        CharSequence charSequence = this.message;
        uiDispatchingCallback.screen.progressDialog.dismiss();
        PushIntervalScreen.showPushError(uiDispatchingCallback.screen, charSequence);
    }
}
