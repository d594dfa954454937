/*
 * Keeps the date-only dialog's departure flag in step with its radio buttons. Clicks from any
 * other view are ignored.
 */
package datetime;

import android.view.View;

public final class DepartureToggleListener implements View.OnClickListener {
    public final DatePickerDialog dialog;
    public DepartureToggleListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        if (v == dialog.departureButton || v == dialog.arrivalButton) {
            dialog.departure = dialog.departureButton.isChecked();
        }
    }
}
