/*
 * Opens the fragment's minutes dialog with the board reminder choices and title, leaving the
 * picked value to BoardReminderClickListener.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.common.R;

public final class ReminderBoardClickListener implements View.OnClickListener {
    public final ReminderSettingsFragment fragment;

    public ReminderBoardClickListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.fragment = reminderSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReminderSettingsFragment reminderSettingsFragment = this.fragment;
        // The same fragment is passed to the result listener so it can write the choice back.
        reminderSettingsFragment.showMinutesDialog(R.array.haf_push_reminder_time_board_minutes, R.string.haf_push_reminder_board, new BoardReminderClickListener(reminderSettingsFragment));
    }
}
