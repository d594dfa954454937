/*
 * Shows a minute count as the summary text of a ComplexButton, using the fragment's reminderLabel
 * to turn the number into a label whenever the observed value changes.
 */
package app.push.ui;

import de.talnolor.ui.view.ComplexButton;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ChangeMinutesSummaryObserver implements Observer<Integer> {
    public final ReminderSettingsFragment fragment;
    public final ComplexButton button;

    public ChangeMinutesSummaryObserver(ReminderSettingsFragment reminderSettingsFragment, ComplexButton complexButton) {
        this.fragment = reminderSettingsFragment;
        this.button = complexButton;
    }

    @Override
    public final void onChanged(Integer num) {
        ReminderSettingsFragment reminderSettingsFragment = this.fragment;
        ComplexButton complexButton = this.button;
        Objects.requireNonNull(reminderSettingsFragment);
        // A null value would throw when unboxed, so the observed source must always hold a number.
        complexButton.setSummaryText(reminderSettingsFragment.reminderLabel(num.intValue()));
    }
}
