package app.push.ui;

import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class FinishLoadRunnable implements Runnable {

    public final ErrorDispatchingCallback callback;

    public FinishLoadRunnable(ErrorDispatchingCallback errorDispatchingCallback) {
        this.callback = errorDispatchingCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.screen.loadingDialog.dismiss();
        // Must run while the screen is attached, because requireActivity() throws
        // IllegalStateException otherwise.
        PushSnackbars.showSaved(callback.screen.requireActivity().findViewById(R.id.content_frame),
                callback.screen.request.editing);
        ((ScreenNavigation) callback.screen.getViewNavigator()).hide();
        // The empty bundle only signals completion. With no resultKey, nothing is sent.
        String resultKey = callback.screen.resultKey;
        if (resultKey != null) {
            FragmentResultManager.INSTANCE.setResult(resultKey, new Bundle());
        }
    }
}
