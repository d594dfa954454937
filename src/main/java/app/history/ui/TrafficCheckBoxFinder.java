/*
 * Zero-argument function that looks up the traffic settings check box in the given
 * TrafficSettingsControl. It returns what findViewById finds, or null when the view is absent.
 */
package app.history.ui;

import android.widget.CheckBox;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficCheckBoxFinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TrafficSettingsControl control;

    public TrafficCheckBoxFinder(TrafficSettingsControl trafficSettingsControl) {
        super(0);
        this.control = trafficSettingsControl;
    }

    @Override
    public Object invoke() {
        return (CheckBox) this.control.findViewById(de.talnolor.android.map.R.id.check_mobilitymap_traffic_settings);
    }
}
