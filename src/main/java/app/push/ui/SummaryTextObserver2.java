/*
 * LiveData observer that shows the fragment's label for each emitted Integer as the summary of one
 * button; a null value fails on unboxing.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

public final class SummaryTextObserver2 implements Observer {
    public final ReminderSettingsFragment fragment;
    public final ComplexButton button;

    public SummaryTextObserver2(ReminderSettingsFragment reminderSettingsFragment, ComplexButton complexButton) {
        this.fragment = reminderSettingsFragment;
        this.button = complexButton;
    }

    @Override
    public final void onChanged(Object obj) {
        this.button.setSummaryText(this.fragment.reminderLabel(((Integer) obj).intValue()));
    }
}
