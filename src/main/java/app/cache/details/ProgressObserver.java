/*
 * LiveData observer for a Boolean progress flag. Each change is unboxed and handed to an
 * UpdateButtonsRunnable, which AppUtils.runOnUiThread runs for the request screen.
 */
package app.cache.details;

import de.talnolor.utils.AppUtils;

public final class ProgressObserver implements androidx.lifecycle.Observer {
    public final ConnectionRequestScreen presenter;

    public ProgressObserver(ConnectionRequestScreen plannerFragment) {
        this.presenter = plannerFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ConnectionRequestScreen plannerFragment = this.presenter;
        // A null value would throw a NullPointerException when unboxed here.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AppUtils.runOnUiThread(new UpdateButtonsRunnable(plannerFragment, booleanValue));
    }
}
