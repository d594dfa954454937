/*
 * Resets the time picker screen's date to the current moment and asks the screen to redraw from
 * it.
 */
package datetime;

import android.view.View;

import app.data.push.CalendarDate;

public final class NowListener implements View.OnClickListener {
    public final TimePickerDialog screen;
    public NowListener(TimePickerDialog screen) {
        this.screen = screen;
    }
    @Override
    public final void onClick(View v) {
        screen.date = new CalendarDate();
        screen.refresh();
    }
}
