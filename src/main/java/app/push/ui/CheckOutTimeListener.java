/*
 * Handles a tap in the check-out minutes dialog: the tapped position is looked up in the same
 * minutes array the dialog was built from, and the value goes to maxDuration and into the current
 * AboRequestData.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.notification.viewmodel.AlertViewModel;
import app.push.abo.AboRequestData;

import de.talnolor.common.R;

public final class CheckOutTimeListener implements DialogInterface.OnClickListener {

    public final ReminderSettingsFragment fragment;

    public CheckOutTimeListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.fragment = reminderSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlertViewModel viewModel = fragment.viewModel;
        // i is the position in the list that showMinutesDialog built from this array, so both must
        // use the same resource.
        int minutes = fragment.getResources().getIntArray(R.array.haf_push_reminder_time_check_out_minutes)[i];
        viewModel.maxDuration.setValue(minutes);
        AboRequestData data = viewModel.alertLiveData.getValue();
        if (data != null) {
            // 0, the entry labelled as disabled, turns the reminder off; any positive minute count
            // turns it on.
            data.checkOutReminderEnabled = minutes > 0;
        }
        AboRequestData data2 = viewModel.alertLiveData.getValue();
        if (data2 != null) {
            // If alertLiveData holds null, only maxDuration changes.
            data2.checkOutReminderMinutes = minutes;
        }
    }
}
