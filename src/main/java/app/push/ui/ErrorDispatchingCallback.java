/*
 * Relays the three PushSyncCallback phases to the interval screen's UI thread. Each phase wraps
 * this callback in its own runnable: ShowMainLoadRunnable on start, ErrorMessageRunnable on error,
 * and FinishLoadRunnable on success. The runnable goes to AppUtils.runOnUiThread, so the sync code
 * may call these methods from a worker thread. The class is not final, so a subclass can override
 * any phase.
 */
package app.push.ui;

import app.push.abo.PushSyncCallback;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

public class ErrorDispatchingCallback implements PushSyncCallback {
    public final PushIntervalScreen screen;

    public ErrorDispatchingCallback(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }

    @Override
    public void onStart() {
        PushIntervalScreen pushIntervalScreen = this.screen;
        ShowMainLoadRunnable startLoadRunnable = new ShowMainLoadRunnable(this);
        int i = PushIntervalScreen.defaultCode;
        // Throws NullPointerException before anything is posted if the callback was built without
        // a screen.
        Objects.requireNonNull(pushIntervalScreen);
        AppUtils.runOnUiThread(startLoadRunnable);
    }

    @Override
    public void onError(CharSequence charSequence) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        // The message is captured in the runnable here because the runnable runs later.
        ErrorMessageRunnable errorMessageRunnable = new ErrorMessageRunnable(this, charSequence);
        int i = PushIntervalScreen.defaultCode;
        Objects.requireNonNull(pushIntervalScreen);
        AppUtils.runOnUiThread(errorMessageRunnable);
    }

    @Override
    public void onSuccess() {
        PushIntervalScreen pushIntervalScreen = this.screen;
        FinishLoadRunnable finishLoadRunnable = new FinishLoadRunnable(this);
        int i = PushIntervalScreen.defaultCode;
        Objects.requireNonNull(pushIntervalScreen);
        AppUtils.runOnUiThread(finishLoadRunnable);
    }
}
