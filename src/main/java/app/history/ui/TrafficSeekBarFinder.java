/*
 * Zero-argument function that looks up the traffic settings seek bar in the given
 * TrafficSettingsControl. It returns what findViewById finds, or null when the view is absent.
 */
package app.history.ui;

import android.widget.SeekBar;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficSeekBarFinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TrafficSettingsControl control;

    public TrafficSeekBarFinder(TrafficSettingsControl trafficSettingsControl) {
        super(0);
        this.control = trafficSettingsControl;
    }

    @Override
    public Object invoke() {
        return (SeekBar) this.control.findViewById(de.talnolor.android.map.R.id.seek_mobilitymap_traffic_settings);
    }
}
