/*
 * Handles OK on the time-only picker. It clears focus so a pending edit is committed, writes the
 * picked hour and minute into the screen's date in place while keeping its day, and reports it
 * with the departure flag.
 */
package datetime;

import android.content.DialogInterface;

import java.util.Calendar;

public final class TimePickerAcceptListener implements DialogInterface.OnClickListener {
    public final TimePickerDialog screen;
    public TimePickerAcceptListener(TimePickerDialog screen) {
        this.screen = screen;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        screen.timePicker.clearFocus();
        screen.date.set(Calendar.HOUR_OF_DAY, screen.timePicker.getHour());
        screen.date.set(Calendar.MINUTE, screen.timePicker.getMinute());
        screen.listener.onSelected(screen.date, screen.departure);
    }
}
