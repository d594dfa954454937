/*
 * Dialog item handler for the leave reminder choice: it maps the picked row to minutes from a
 * resource array and writes them into the reminder fragment's view model.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.notification.viewmodel.AlertViewModel;
import app.push.abo.AboRequestData;

import de.talnolor.common.R;

public final class LeaveReminderClickListener implements DialogInterface.OnClickListener {
    public final ReminderSettingsFragment fragment;

    public LeaveReminderClickListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.fragment = reminderSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ReminderSettingsFragment reminderSettingsFragment = this.fragment;
        AlertViewModel alertViewModel = reminderSettingsFragment.viewModel;
        // The row index picks the array entry; for example row 0 takes the first value, so the
        // dialog rows must follow the array's order.
        int intValue = reminderSettingsFragment.getResources().getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which];
        alertViewModel.maxTransfers.setValue(Integer.valueOf(intValue));
        AboRequestData aboRequestData = alertViewModel.alertLiveData.getValue();
        // Only a positive value turns the reminder on; both request fields are skipped when no
        // request data is present.
        if (aboRequestData != null) {
            aboRequestData.leaveReminderEnabled = intValue > 0;
        }
        AboRequestData aboRequestData2 = alertViewModel.alertLiveData.getValue();
        if (aboRequestData2 != null) {
            aboRequestData2.leaveMinutes = intValue;
        }
    }
}
