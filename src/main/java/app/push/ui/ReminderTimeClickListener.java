package app.push.ui;

import android.view.View;

import de.talnolor.common.R;

public final class ReminderTimeClickListener implements View.OnClickListener {
    public final ReminderSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        ReminderSettingsFragment reminderSettingsFragment = this.fragment;
        // Offers the change-minutes choices under the reminder-change title. The pick goes to
        // ReminderTimeChangeListener for this fragment.
        reminderSettingsFragment.showMinutesDialog(R.array.haf_push_reminder_time_change_minutes, R.string.haf_push_reminder_change, new ReminderTimeChangeListener(reminderSettingsFragment));
    }

    public ReminderTimeClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
