/*
 * Click handler for a reminder settings screen: it deletes the alert held by the screen's view
 * model, then closes the screen through its navigator.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class BackClickListener implements View.OnClickListener {

    /**
     * Screen whose view model and navigator each click acts on; set once in the constructor.
     */
    public final ReminderSettingsFragment host;

    @Override
    public final void onClick(View view) {
        ReminderSettingsFragment reminderSettingsFragment = this.host;
        // The alert is deleted first, before leaving the screen.
        reminderSettingsFragment.viewModel.deleteAlert();
        ((ScreenNavigation) reminderSettingsFragment.getViewNavigator()).hide();
    }

    public BackClickListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.host = reminderSettingsFragment;
    }
}
