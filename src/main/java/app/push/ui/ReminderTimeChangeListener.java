/*
 * Applies the change reminder time picked in a dialog to the alert view model.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.push.abo.AboRequestData;
import app.notification.viewmodel.AlertViewModel;

import de.talnolor.common.R;

public final class ReminderTimeChangeListener implements DialogInterface.OnClickListener {
    public final ReminderSettingsFragment fragment;

    public ReminderTimeChangeListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.fragment = reminderSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReminderSettingsFragment reminderSettingsFragment = this.fragment;
        AlertViewModel alertViewModel = reminderSettingsFragment.viewModel;
        // The clicked index selects from the change minutes resource array, so the dialog list
        // must use the same order and length as that array.
        int changeMinutes = reminderSettingsFragment.getResources().getIntArray(R.array.haf_push_reminder_time_change_minutes)[i];
        alertViewModel.maxChanges.setValue(changeMinutes);
        AboRequestData alert = alertViewModel.alertLiveData.getValue();
        if (alert != null) {
            // A positive value switches change notifications on, while choosing 0 stores 0 minutes
            // and switches them off. With no alert loaded, only maxChanges is updated.
            alert.changeNotification = changeMinutes > 0;
        }
        AboRequestData alert2 = alertViewModel.alertLiveData.getValue();
        if (alert2 != null) {
            alert2.changeMinutes = changeMinutes;
        }
    }
}
