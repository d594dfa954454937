/*
 * Sets the time picker screen's date to now plus 900000 ms (15 × 60 × 1000, or 15 minutes) and
 * redraws, discarding any earlier choice.
 */
package datetime;

import android.view.View;

import app.data.push.CalendarDate;

public final class PlusFifteenMinutesListener implements View.OnClickListener {
    public final TimePickerDialog screen;
    public PlusFifteenMinutesListener(TimePickerDialog screen) {
        this.screen = screen;
    }
    @Override
    public final void onClick(View v) {
        screen.date = new CalendarDate();
        screen.date.setMillis(screen.date.toMillis() + 900000L);
        screen.refresh();
    }
}
