/*
 * Closes the main activity when run. Outside embedded mode it first tells the TrmServiceLocator
 * service that the app is closing, so that notice always comes before finish.
 */
package app.navigation;

import android.app.Activity;

import app.trm.TrmServiceLocator;

import de.talnolor.utils.AppUtils;

public final class FinishActivityRunnable implements Runnable {
    public final MainBaseActivity activity;

    public FinishActivityRunnable(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity mainActivity = this.activity;
        if (!AppUtils.isEmbedded()) {
            TrmServiceLocator.service.onAppClosed(mainActivity);
        }
        mainActivity.finish();
    }
}
