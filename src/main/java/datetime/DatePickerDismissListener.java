/*
 * Reports date and departure to the caller each time the date picker closes. After Cancel, the
 * date is still its starting value.
 */
package datetime;

import android.content.DialogInterface;

public final class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    public final DatePickerDialog dialog;
    public DatePickerDismissListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onDismiss(DialogInterface d) {
        dialog.listener.onSelected(dialog.date, dialog.departure);
    }
}
