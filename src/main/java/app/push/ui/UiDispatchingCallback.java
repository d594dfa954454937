/*
 * Relays PushSyncCallback phases to the interval screen's UI thread through
 * AppUtils.runOnUiThread. Start runs ShowLoadingDialogRunnable, an error runs
 * DismissAndShowErrorRunnable with the message, and success runs DismissAndGoBack. Each runnable
 * is built with this callback rather than the screen. It follows the same pattern as
 * ErrorDispatchingCallback, with different runnables.
 */
package app.push.ui;

import app.push.abo.PushSyncCallback;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

public class UiDispatchingCallback implements PushSyncCallback {
    public final PushIntervalScreen screen;

    public UiDispatchingCallback(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }

    @Override
    public void onStart() {
        PushIntervalScreen pushIntervalScreen = this.screen;
        ShowLoadingDialogRunnable startSaveRunnable = new ShowLoadingDialogRunnable(this);
        int i = PushIntervalScreen.defaultCode;
        // Throws NullPointerException before posting when the callback was built without a screen,
        // so the failure happens at the call rather than later on the UI thread.
        Objects.requireNonNull(pushIntervalScreen);
        AppUtils.runOnUiThread(startSaveRunnable);
    }

    @Override
    public void onError(CharSequence charSequence) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        // The message is captured here because the runnable runs later on the UI thread.
        DismissAndShowErrorRunnable dismissAndShowErrorRunnable = new DismissAndShowErrorRunnable(this, charSequence);
        int i = PushIntervalScreen.defaultCode;
        Objects.requireNonNull(pushIntervalScreen);
        AppUtils.runOnUiThread(dismissAndShowErrorRunnable);
    }

    @Override
    public void onSuccess() {
        PushIntervalScreen pushIntervalScreen = this.screen;
        DismissAndGoBack dismissAndGoBack = new DismissAndGoBack(this);
        int i = PushIntervalScreen.defaultCode;
        Objects.requireNonNull(pushIntervalScreen);
        AppUtils.runOnUiThread(dismissAndGoBack);
    }
}
