/*
 * Opens a time picker for the start of the notification interval.
 */
package app.push.ui;

import android.view.View;

import datetime.TimePickerDialog;

public final class ShowOptionsClickListener implements View.OnClickListener {
    public final PushIntervalScreen screen;

    @Override
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        // The picker starts at the current begin value, and the chosen time goes to
        // BeginTimeListener.
        new TimePickerDialog(pushIntervalScreen.requireContext(), new BeginTimeListener(pushIntervalScreen), pushIntervalScreen.viewModel.getIntervalBeginData().getValue(), false).show();
    }

    public ShowOptionsClickListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }
}
