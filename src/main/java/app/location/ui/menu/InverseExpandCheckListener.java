/*
 * Handles the control that turns grouping off, keeping group mode and the group-on toggle in step.
 */
package app.location.ui.menu;

import android.widget.CompoundButton;

import app.location.ui.OptionsListener;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class InverseExpandCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final StationTableOverviewOptions options;

    public InverseExpandCheckListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // Checked means grouping off: checked true gives groupMode false, and the on-toggle is
        // unchecked.
        options.groupMode = !checked;
        options.groupOnButton.setChecked(!checked);
        StationTableOverviewOptions.Listener listener = options.listener;
        if (listener != null)
        {
            // FALSE is posted only when this control becomes checked; unchecking posts nothing.
            if (checked)
            {
                ((OptionsListener) listener).productGroupSource.groupMode.postValue(Boolean.FALSE);
            }
        }
    }
}
