/*
 * Handles OK in the combined date/time picker. It records a tracking event, takes the day of the
 * pager's current page, sets its hour and minute from the time picker, and reports the result with
 * the departure flag to the caller's listener.
 */
package datetime;

import android.content.DialogInterface;

import app.data.push.CalendarDate;

import de.talnolor.tracking.Webbug;

import java.util.Calendar;

public final class DateTimePickerAcceptListener implements DialogInterface.OnClickListener {
    public final DateTimePickerDialog dialogHost;
    public DateTimePickerAcceptListener(DateTimePickerDialog dialogHost) {
        this.dialogHost = dialogHost;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Webbug.trackEvent("datetimepicker-changed",
                new Webbug.Param("type", "accepted"));
        dialogHost.timePicker.clearFocus();
        // The reported day comes from the visible page, not from the working date field.
        CalendarDate dateRet = dialogHost.adapter.dateAt(dialogHost.pager.getCurrentItem());
        dateRet.set(Calendar.HOUR_OF_DAY, dialogHost.timePicker.getHour());
        dateRet.set(Calendar.MINUTE, dialogHost.timePicker.getMinute());
        dialogHost.listener.onSelected(dateRet, dialogHost.departure);
    }
}
