/*
 * Opens a time picker for the end of the notification interval.
 */
package app.push.ui;

import android.view.View;

import datetime.TimePickerDialog;

public final class ShowSettingsClickListener implements View.OnClickListener {
    public final PushIntervalScreen screen;

    @Override
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        // The picker starts at the current end value, and the chosen time goes to
        // SelectedTimeChangeListener.
        new TimePickerDialog(pushIntervalScreen.requireContext(), new SelectedTimeChangeListener(pushIntervalScreen), pushIntervalScreen.viewModel.getIntervalEndData().getValue(), false).show();
    }

    public ShowSettingsClickListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }
}
