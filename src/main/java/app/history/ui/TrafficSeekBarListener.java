/*
 * Seek bar listener that calls the control's onSettingsChanged on every progress change. Changes
 * made in code trigger it just as user changes do. The progress value and fromUser flag are not
 * passed on. Start and stop of touch tracking only check that their argument is not null.
 */
package app.history.ui;

import android.widget.SeekBar;

import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TrafficSettingsControl control;

    public TrafficSeekBarListener(TrafficSettingsControl trafficSettingsControl) {
        this.control = trafficSettingsControl;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Fires at each step while the bar is dragged, so onSettingsChanged can run many times
        // during one gesture.
        this.control.onSettingsChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
