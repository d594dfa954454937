/*
 * Timer that clears the activity's quitPending flag and toast reference when it finishes, ending
 * the period in which a second back press quits; ticks do nothing.
 */
package app.navigation;

import android.os.CountDownTimer;

public class ToastCountdown extends CountDownTimer {

    public final MainBaseActivity owner;

    @Override
    public void onFinish() {
        this.owner.quitPending = false;
        this.owner.toast = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public ToastCountdown(MainBaseActivity owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }
}
