/*
 * Asks the list screen's push actions to open details when the view is tapped, passing the
 * screen's activity and view navigator.
 */
package app.push.ui;

import android.view.View;

public final class PickerClickListener implements View.OnClickListener {
    public final PushMessageListScreen screen;

    public PickerClickListener(PushMessageListScreen alarmListScreen) {
        this.screen = alarmListScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushMessageListScreen screen = this.screen;
        // requireActivity throws if the fragment is detached when the tap arrives.
        screen.pushActions.openDetails(screen.requireActivity(), screen.getViewNavigator());
    }
}
