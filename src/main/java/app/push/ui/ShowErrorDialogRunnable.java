/*
 * Ends a failed subscribe. It dismisses the fragment's progress dialog and, only while that
 * fragment is still the navigator's current view, shows an error dialog with the message and a
 * cancel button.
 */
package app.push.ui;

import android.app.AlertDialog;

import app.ui.base.ScreenFragment;
import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class ShowErrorDialogRunnable implements Runnable {

    public final SubscribeCallback callback;
    public final CharSequence message;

    public ShowErrorDialogRunnable(SubscribeCallback subscribeCallback, CharSequence charSequence) {
        this.callback = subscribeCallback;
        this.message = charSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.fragment.progressDialog.dismiss();
        ScreenFragment fragment = callback.fragment;
        // An identity check against getView(false): if another screen is current, the error is
        // dropped without a dialog.
        if (fragment == ((ScreenNavigation) fragment.getViewNavigator()).getView(false)) {
            new AlertDialog.Builder(fragment.getContext()).setTitle(de.talnolor.common.R.string.haf_error_push).setMessage(message)
                    .setNegativeButton(R.string.haf_cancel, null).show();
        }
    }
}
