/*
 * Zero-argument function that looks up the traffic settings text view in the given
 * TrafficSettingsControl. It returns what findViewById finds, or null when the view is absent.
 */
package app.history.ui;

import android.widget.TextView;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficTextViewFinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TrafficSettingsControl control;

    public TrafficTextViewFinder(TrafficSettingsControl trafficSettingsControl) {
        super(0);
        this.control = trafficSettingsControl;
    }

    @Override
    public Object invoke() {
        return (TextView) this.control.findViewById(de.talnolor.android.map.R.id.text_mobilitymap_traffic_settings);
    }
}
