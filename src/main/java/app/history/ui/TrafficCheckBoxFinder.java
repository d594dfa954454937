package app.history.ui;

import android.widget.CheckBox;

import de.talnolor.ui.view.TrafficSettingsControl;

/**
 * Returns the traffic settings checkbox from the control's views, or null if the layout lacks it.
 */
public final class TrafficCheckBoxFinder extends u.y.c.m implements u.y.b.a {
    public final TrafficSettingsControl control;

    public TrafficCheckBoxFinder(TrafficSettingsControl trafficSettingsControl) {
        super(0);
        this.control = trafficSettingsControl;
    }

    @Override
    public Object b() {
        return (CheckBox) this.control.findViewById(de.talnolor.android.map.R.id.check_mobilitymap_traffic_settings);
    }
}
