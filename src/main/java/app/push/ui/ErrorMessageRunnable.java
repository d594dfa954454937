/*
 * Ends a failed request on the screen reached through the callback: it first dismisses that
 * screen's progress dialog, then shows the message through PushIntervalScreen.showPushError.
 */
package app.push.ui;

public final class ErrorMessageRunnable implements Runnable {

    public final ErrorDispatchingCallback callback;
    public final CharSequence message;

    public ErrorMessageRunnable(ErrorDispatchingCallback errorDispatchingCallback, CharSequence charSequence) {
        this.callback = errorDispatchingCallback;
        this.message = charSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.screen.progressDialog.dismiss();
        PushIntervalScreen.showPushError(callback.screen, message);
    }
}
