/*
 * Shows a reminder value as the summary text of a button, using the reminder settings screen to
 * turn each new minute count into a label.
 */
package app.push.ui;

import de.talnolor.ui.view.ComplexButton;

import androidx.lifecycle.Observer;

public final class SummaryObserver implements Observer {
    public final ReminderSettingsFragment screen;
    public final ComplexButton button;

    public SummaryObserver(ReminderSettingsFragment reminderSettingsFragment, ComplexButton complexButton) {
        this.screen = reminderSettingsFragment;
        this.button = complexButton;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        ReminderSettingsFragment screen = this.screen;
        ComplexButton button = this.button;
        // The value must be a non-null Integer; intValue on null throws.
        Integer num = (Integer) o;
        // The label text comes entirely from reminderLabel, so changing the wording there changes
        // every button that uses this observer.
        button.setSummaryText(screen.reminderLabel(num.intValue()));
    }
}
