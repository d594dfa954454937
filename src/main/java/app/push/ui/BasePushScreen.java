/*
 * Serves as a shared base for push screens. It keeps them alive and marshals UI refreshes onto the
 * main thread.
 */
package app.push.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.LiveDataBindingFragment;
import app.coroutine.util.CoroutineUtils;

public abstract class BasePushScreen extends LiveDataBindingFragment {
    public AlertDialog currentDialog;
    /**
     * Bound to the main looper, so whatever is posted here runs on the UI thread, whichever thread
     * posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public BasePushScreen() {
        keepAlive = true;
    }

    public void refreshUi() {
        // Posting lets refreshUi be called from a background callback without touching views off
        // the main thread.
        this.handler.post(new DismissLoadingRunnable(this));
    }

    public void showToast(CharSequence charSequence) {
        CoroutineUtils.showToast(getContext(), charSequence);
    }
}
