/*
 * Handles the control that turns countdown off, keeping countdown mode and the countdown-on toggle
 * in step.
 */
package app.location.ui.menu;

import android.widget.CompoundButton;

import app.location.ui.OptionsListener;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class InverseCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final StationTableOverviewOptions options;

    public InverseCheckListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // Checked means countdown off: checked true gives countdownMode false, and the on-toggle
        // is unchecked.
        options.countdownMode = !checked;
        options.countdownOnButton.setChecked(!checked);
        StationTableOverviewOptions.Listener listener = options.listener;
        if (listener != null)
        {
            // FALSE is posted only when this control becomes checked; unchecking posts nothing.
            if (checked)
            {
                ((OptionsListener) listener).productGroupSource.countdownMode.postValue(Boolean.FALSE);
            }
        }
    }
}
