/*
 * Forwards every check change of the compound button it is attached to on to the control's
 * onSettingsChanged. Which button changed and its new state are not passed on.
 */
package app.history.ui;

import android.widget.CompoundButton;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TrafficSettingsControl control;

    public TrafficCheckListener(TrafficSettingsControl trafficSettingsControl) {
        this.control = trafficSettingsControl;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.control.onSettingsChanged();
    }
}
