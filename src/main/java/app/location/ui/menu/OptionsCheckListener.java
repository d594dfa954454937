/*
 * Handles the control that turns countdown on, keeping countdown mode and the countdown-off toggle
 * in step.
 */
package app.location.ui.menu;

import android.widget.CompoundButton;

import app.location.ui.OptionsListener;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class OptionsCheckListener implements CompoundButton.OnCheckedChangeListener
{

    public final StationTableOverviewOptions options;

    public OptionsCheckListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // Checked true gives countdownMode true, and the off-toggle is unchecked.
        options.countdownMode = checked;
        options.countdownOffButton.setChecked(!checked);
        StationTableOverviewOptions.Listener listener = options.listener;
        if (listener != null)
        {
            // TRUE is posted only when this control becomes checked; unchecking posts nothing.
            if (checked)
            {
                ((OptionsListener) listener).productGroupSource.countdownMode.postValue(Boolean.TRUE);
            }
        }
    }
}
