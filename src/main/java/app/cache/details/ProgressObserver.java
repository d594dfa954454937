package app.cache.details;

import de.talnolor.utils.AppUtils;

/**
 * Forwards each Boolean update to UpdateButtonsRunnable on the UI thread. A null value fails on
 * unboxing.
 */
public final class ProgressObserver implements androidx.lifecycle.Observer {
    public final PlannerFragment presenter;

    public ProgressObserver(PlannerFragment plannerFragment) {
        this.presenter = plannerFragment;
    }

    @Override
    public final void a(Object obj) {
        PlannerFragment plannerFragment = this.presenter;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        boolean defaultValue = PlannerFragment.DEFAULT_VALUE;
        AppUtils.runOnUiThread(new UpdateButtonsRunnable(plannerFragment, booleanValue));
    }
}
