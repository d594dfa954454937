/*
 * Sets the time picker screen's date to now plus 3600000 ms (60 × 60 × 1000, or one hour) and
 * redraws, discarding the earlier choice.
 */
package datetime;

import android.view.View;

import app.data.push.CalendarDate;

public final class PlusOneHourListener implements View.OnClickListener {
    public final TimePickerDialog screen;
    public PlusOneHourListener(TimePickerDialog screen) {
        this.screen = screen;
    }
    @Override
    public final void onClick(View v) {
        screen.date = new CalendarDate();
        screen.date.setMillis(screen.date.toMillis() + 3600000L);
        screen.refresh();
    }
}
