/*
 * Handles the OK button of the date-only picker by recording a tracking event, then writing the
 * picker's year, month and day into the dialog's date while leaving its time fields as they were.
 * Reporting happens later in the dismiss listener, which AlertDialog runs after this button
 * callback.
 */
package datetime;

import android.content.DialogInterface;

import app.data.push.CalendarDate;

import de.talnolor.tracking.Webbug;

import java.util.Calendar;

public final class DatePickerAcceptListener implements DialogInterface.OnClickListener {
    public final DatePickerDialog dialog;
    public DatePickerAcceptListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialoghost, int which) {
        Webbug.trackEvent("datepicker-changed",
                new Webbug.Param("type", "accepted"));
        // Clearing focus first lets a value still being typed into the picker be committed before
        // it is read.
        dialog.datePicker.clearFocus();
        CalendarDate date = dialog.date;
        date.set(Calendar.YEAR, dialog.datePicker.getYear());
        date.set(Calendar.MONTH, dialog.datePicker.getMonth());
        date.set(Calendar.DAY_OF_MONTH, dialog.datePicker.getDayOfMonth());
    }
}
