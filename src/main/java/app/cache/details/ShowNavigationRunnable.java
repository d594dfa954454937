/*
 * Opens the reminder settings screen for the details screen's connection; when the connection has
 * expired, a toast is shown instead.
 */
package app.cache.details;

import app.talnolor.util.AboDatabase;
import android.os.Bundle;

import app.push.abo.AboRequestData;
import app.push.ui.ReminderSettingsFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ShowNavigationRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ShowNavigationRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        if (screen.isConnectionExpired(screen.connection)) {
            // An expired connection gets only a short toast; no alert is created and no screen
            // opens.
            CoroutineUtils.showToast(screen.requireContext(), R.string.haf_navigation_reminder_expiration_message, 0);
        } else {
            // The new alert goes into the screen's alertViewModel before the settings fragment is
            // shown, and the fragment receives the scope name derived from this screen under the
            // key ScopedViewModels.scopeName.
            screen.alertViewModel.setAlert(AboRequestData.create(screen.requireContext(), screen.connection, screen.requestParams, 3), true);
            String scopeName = AboDatabase.talnolorViewModelScopeKey(screen);
            ReminderSettingsFragment fragment = new ReminderSettingsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ScopedViewModels.scopeName", scopeName);
            fragment.setArguments(bundle);
            screen.getViewNavigator().showView(fragment, 7);
        }
    }
}
