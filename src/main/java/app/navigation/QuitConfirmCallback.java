/*
 * Handles the back button according to the config value QUIT_CONFIRM_MODE. "back" needs a second
 * press before the countdown ends, "none" finishes at once and "confirm" asks in a dialog. The
 * "back" mode shares the activity's quitPending flag and toast field with ToastCountdown, which
 * resets both when its time runs out.
 */
package app.navigation;

import android.util.Log;
import android.widget.Toast;

import de.talnolor.common.R;

public class QuitConfirmCallback extends androidx.activity.OnBackPressedCallback {
    public final MainBaseActivity activity;

    public QuitConfirmCallback(MainBaseActivity activity, boolean fallbackAllowed) {
        // The flag is handed to OnBackPressedCallback, where it decides whether the callback
        // starts enabled.
        super(fallbackAllowed);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // action when back button is pressed
        Runnable finishRunnable = new FinishActivityRunnable(activity);
        // With no stored mode, "back" is used.
        String mode = TalnolorConfig.instance.store.getString("QUIT_CONFIRM_MODE", "back");
        switch (mode) {
            case "back":
                // Any earlier toast is cancelled first, whether this press quits or starts a new
                // countdown.
                if (activity.toast != null) {
                    activity.toast.cancel();
                    activity.toast = null;
                }
                if (activity.quitPending) {
                    finishRunnable.run();
                } else {
                    activity.quitPending = true;
                    // Total time and tick interval are both 2000 ms. When it finishes, quitPending
                    // is cleared, so a press after about two seconds starts over instead of
                    // quitting.
                    ToastCountdown cdt = new ToastCountdown(activity, 2000, 2000);
                    cdt.start();
                    activity.toast = Toast.makeText(activity, R.string.haf_back_will_end, Toast.LENGTH_SHORT);
                    activity.toast.show();
                }
                break;
            case "none":
                finishRunnable.run();
                break;
            case "confirm":
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setMessage(R.string.haf_app_ask_quit);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new RunnableClickListener(finishRunnable));
                // "No" has no listener, so it only closes the dialog.
                builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
                builder.show();
                break;
            default:
                // An unknown mode is only logged; the back press then does nothing.
                Log.e("TalnolorBaseApp", "invalid quit confirm mode " + mode);
                break;
        }
    }
}
