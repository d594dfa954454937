/*
 * Zero-argument function that looks up the traffic settings image view in the given
 * TrafficSettingsControl. It returns what findViewById finds, or null when the view is absent.
 */
package app.history.ui;

import android.widget.ImageView;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficImageViewFinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TrafficSettingsControl control;

    public TrafficImageViewFinder(TrafficSettingsControl trafficSettingsControl) {
        super(0);
        this.control = trafficSettingsControl;
    }

    @Override
    public Object invoke() {
        return (ImageView) this.control.findViewById(de.talnolor.android.map.R.id.image_mobilitymap_traffic_settings);
    }
}
