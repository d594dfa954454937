/*
 * On click, opens the check-out reminder minutes picker and passes a CheckOutTimeListener, which
 * writes the chosen value into the fragment's view model.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.common.R;

public final class CheckOutClickListener implements View.OnClickListener {

    public final ReminderSettingsFragment fragment;

    public CheckOutClickListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.fragment = reminderSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // CheckOutTimeListener reads this same array, so the tapped list position maps back to its
        // minute value.
        fragment.showMinutesDialog(R.array.haf_push_reminder_time_check_out_minutes, R.string.haf_push_reminder_check_out,
                new CheckOutTimeListener(fragment));
    }
}
