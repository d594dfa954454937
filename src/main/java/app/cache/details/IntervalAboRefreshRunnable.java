/*
 * Reloads the navigator's interval subscription from the repository by its id and, when the edit
 * view model exists and the stored entry is an IntervalPushAbo, replaces the navigator's copy and
 * feeds it to the view model. A retry on the navigator is then posted to the UI thread in every
 * case, even without an interval subscription.
 */
package app.cache.details;

import app.notification.viewmodel.AboEditViewModel;
import app.data.push.Subscription;
import app.push.abo2.AboRepository;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.utils.AppUtils;

public final class IntervalAboRefreshRunnable implements Runnable {
    public final ConnectionGroupNavigator host;

    @Override
    public final void run() {

        if (this.host.intervalAbo != null) {
            Subscription abo = AboRepository.getInstance().getAboById(this.host.intervalAbo.getId());
            ConnectionGroupNavigator smartPlannerFragment = this.host;
            AboEditViewModel editViewModel = smartPlannerFragment.aboEditViewModel;
            // A missing entry comes back null, fails the instanceof check, and leaves the old
            // subscription in place.
            if (editViewModel != null && abo instanceof IntervalPushAbo) {
                smartPlannerFragment.intervalAbo = (IntervalPushAbo) abo;
                editViewModel.loadAbo(this.host.intervalAbo, false);
            }
        }

        AppUtils.runOnUiThread(host::retry);

    }


    public IntervalAboRefreshRunnable(ConnectionGroupNavigator host) {
        this.host = host;
    }
}
