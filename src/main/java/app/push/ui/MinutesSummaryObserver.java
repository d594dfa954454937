/*
 * Writes the fragment's reminderLabel text for each new minute value into a ComplexButton's
 * summary line.
 */
package app.push.ui;

import de.talnolor.ui.view.ComplexButton;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class MinutesSummaryObserver implements Observer<Integer> {
    public final ReminderSettingsFragment fragment;
    public final ComplexButton button;

    public MinutesSummaryObserver(ReminderSettingsFragment reminderSettingsFragment, ComplexButton complexButton) {
        this.fragment = reminderSettingsFragment;
        this.button = complexButton;
    }

    @Override
    public final void onChanged(Integer num) {
        ReminderSettingsFragment reminderSettingsFragment = this.fragment;
        ComplexButton complexButton = this.button;
        Objects.requireNonNull(reminderSettingsFragment);
        // intValue() throws on a null value, so the observed source is expected to post only real
        // minute counts.
        complexButton.setSummaryText(reminderSettingsFragment.reminderLabel(num.intValue()));
    }
}
