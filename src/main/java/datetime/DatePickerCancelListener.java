/*
 * Shared handler for the Cancel button of the date-only picker. It only records a tracking event,
 * and the dismiss listener still reports the unchanged date afterwards.
 */
package datetime;

import android.content.DialogInterface;

import de.talnolor.tracking.Webbug;

public final class DatePickerCancelListener implements DialogInterface.OnClickListener {
    public static final DatePickerCancelListener instance = new DatePickerCancelListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Webbug.trackEvent("datepicker-changed",
                new Webbug.Param("type", "cancelled"));
    }
}
