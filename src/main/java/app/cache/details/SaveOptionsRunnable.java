/*
 * Decides how saving goes: if the save or share option is visible, it shows a
 * NavigateOptionsDialog titled with the save options text and a PushSettingsCallback for the
 * owner; otherwise it stores the connection through the owner unless CacheManager already holds
 * it.
 */
package app.cache.details;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.history.CacheManager;
import app.screen.NavigateOptionsDialog;

public final class SaveOptionsRunnable implements Runnable {
    public final ConnectionDetailsScreen.SaveClickListener owner;
    public final boolean saveVisible;
    public final boolean shareVisible;

    @Override
    public final void run() {
        if (this.saveVisible || this.shareVisible) {
            new NavigateOptionsDialog(this.owner.screen.getActivity(), this.owner.screen.getContext(), R.string.haf_save_options, this.saveVisible, this.shareVisible, new PushSettingsCallback(this.owner)).dialog.show();
        } else if (!CacheManager.isStored(this.owner.screen.connection)) {
            this.owner.storeConnection();
        }
    }

    public SaveOptionsRunnable(ConnectionDetailsScreen.SaveClickListener owner, boolean saveVisible, boolean shareVisible) {
        this.owner = owner;
        this.saveVisible = saveVisible;
        this.shareVisible = shareVisible;
    }
}
