package app.push.ui;

import android.view.View;

public final class PickerClickListener implements View.OnClickListener {
    public final AlarmListScreen screen;

    public PickerClickListener(AlarmListScreen alarmListScreen) {
        this.screen = alarmListScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlarmListScreen screen = this.screen;
        // requireActivity throws IllegalStateException if the fragment is detached when the click
        // arrives.
        screen.viewModel.openPicker(screen.requireActivity(), screen.getViewNavigator());
    }
}
