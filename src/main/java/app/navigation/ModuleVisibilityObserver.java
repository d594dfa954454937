/*
 * Reacts to a LiveData boolean by relabeling the "ticket_shop" bottom navigation entry and then
 * applying the menu provider's pending changes.
 */
package app.navigation;

import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.common.R;

public final class ModuleVisibilityObserver implements androidx.lifecycle.Observer {

    public final MainBaseActivity activity;

    @Override
    public final void onChanged(Object arg) {
        MainBaseActivity capturedActivity = this.activity;
        // Only a non-null true selects the active tickets title; false or null selects the plain
        // tickets title.
        Boolean tktEnabled = (Boolean) arg;
        if (capturedActivity.appMenuProvider instanceof TalnolorBottomNavigationProvider)
            ((TalnolorBottomNavigationProvider) capturedActivity.appMenuProvider)
                    .modifyEntry(capturedActivity, "ticket_shop",
                            capturedActivity.getString(tktEnabled != null && tktEnabled ? R.string.haf_nav_title_active_tickets : R.string.haf_nav_title_tickets));
        // Runs even when the provider is not a TalnolorBottomNavigationProvider, in which case no
        // entry was modified first.
        capturedActivity.appMenuProvider.applyPendingChanges();
    }

    public ModuleVisibilityObserver(MainBaseActivity activity) {

        this.activity = activity;
    }

}
