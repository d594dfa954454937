/*
 * Hides the options view on any touch, whatever the MotionEvent action is, and consumes the event.
 */
package app.location.ui.menu;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class OptionsHideTouchHandler implements View.OnTouchListener
{
    public final StationTableOverviewOptions options;

    public OptionsHideTouchHandler(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        options.setVisibility(View.GONE);
        // Returning true marks the touch as handled, so it stops here instead of going on to other
        // handlers.
        return true;
    }
}
