/*
 * Keeps the grouping option and its opposite toggle in step when this control changes, and tells
 * the options listener's group mode source when grouping is switched on.
 */
package app.location.ui.menu;

import android.widget.CompoundButton;

import app.location.ui.OptionsListener;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class CompactCheckListener implements CompoundButton.OnCheckedChangeListener
{

    public final StationTableOverviewOptions options;

    public CompactCheckListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        options.groupMode = checked;
        // The opposite toggle always takes the inverse state, so the two stay mutually exclusive.
        options.groupOffButton.setChecked(!checked);
        StationTableOverviewOptions.Listener listener = options.listener;
        if (listener != null)
        {
            // Only checking posts a value; unchecking posts nothing from here.
            if (checked)
            {
                ((OptionsListener) listener).productGroupSource.groupMode.postValue(Boolean.TRUE);
            }
        }
    }
}
