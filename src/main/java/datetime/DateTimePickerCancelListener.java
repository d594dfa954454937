/*
 * Shared Cancel handler for the combined picker. It only records a tracking event, so the caller's
 * listener hears nothing on cancel.
 */
package datetime;

import android.content.DialogInterface;

import de.talnolor.tracking.Webbug;

public final class DateTimePickerCancelListener implements DialogInterface.OnClickListener {
    public static final DateTimePickerCancelListener instance = new DateTimePickerCancelListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Webbug.trackEvent("datetimepicker-changed",
                new Webbug.Param("type", "cancelled"));
    }
}
