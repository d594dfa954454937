/*
 * Opens the leave-reminder minutes dialog on the reminder settings screen, using the leave-minutes
 * array and leave title and handing the choice to a LeaveReminderClickListener.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.common.R;

public final class LeaveTimeClickListener implements View.OnClickListener {
    public final ReminderSettingsFragment screen;

    public LeaveTimeClickListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.screen = reminderSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReminderSettingsFragment screen = this.screen;
        // A new listener is built on each tap, so each open dialog reports back to the current
        // screen instance.
        screen.showMinutesDialog(R.array.haf_push_reminder_time_leave_minutes, R.string.haf_push_reminder_leave, new LeaveReminderClickListener(screen));
    }
}
