/*
 * Resets the connection request screen to an empty request. The profile check reads the MainConfig
 * instance, and the empty request is a ConnectionRequestParams with all three arguments null.
 */
package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.net.PushManager;
import app.planner.request.ConnectionRequestController;
import app.core.storage.profile.ProfileRepository;
import app.ui.base.ScreenFragment;

import de.talnolor.app.MainConfig;

public final class LoadProfileRunnable implements Runnable {
    public final ConnectionRequestScreen presenter;

    public LoadProfileRunnable(ConnectionRequestScreen plannerFragment) {
        this.presenter = plannerFragment;
    }

    // Clears the profile selection if profiles are enabled, then resets the request.
    @Override
    public final void run() {
        ConnectionRequestScreen plannerFragment = this.presenter;

        ConnectionRequestController requestActions = plannerFragment.requestActions;

        ProfileRepository repository;

        MainConfig mainConfig = MainConfig.instance;

        if (mainConfig.isConnOptionsProfilesEnabled()) {
            // The profile store is fetched only inside this branch, so it is untouched when
            // profiles are off.
            repository = PushManager.getProfileStore();

            repository.setActiveProfile(null);

        }

        // The empty request is applied whether or not profiles are enabled.
        requestActions.applyRequest(new ConnectionRequestParams(null, null, null));

        ScreenFragment screenFragment = plannerFragment.plannerMode;
        // Without a planner mode fragment the request is still reset, but no back navigation
        // happens.
        if (screenFragment != null) {
            screenFragment.navigateBack();
        }

    }
}
