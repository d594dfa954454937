/*
 * Builds and shows the date-only picker dialog, a calendar-style DatePicker plus departure and
 * arrival radio buttons. The dialog object is the shared state for its helper listeners.
 * DepartureToggleListener keeps departure in step with the radio buttons, and
 * DatePickerAcceptListener copies the picked day into date on OK. DatePickerDismissListener
 * reports date and departure to listener whenever the dialog closes, whether by OK, Cancel or
 * otherwise. minDays and maxDays must be set before show() to take effect.
 */
package datetime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import app.data.push.CalendarDate;
import app.core.selection.SelectionListener;

import de.talnolor.common.R;

import java.util.Calendar;

public class DatePickerDialog {

    public final Context context;
    public final SelectionListener listener;
    public final CalendarDate date;
    public boolean departure;

    public DatePicker datePicker;
    public RadioButton arrivalButton;
    public RadioButton departureButton;
    public int minDays = -1;
    public int maxDays = -1;

    public DatePickerDialog(Context context, SelectionListener listener, CalendarDate date, boolean departure) {
        this.context = context;
        this.listener = listener;
        // The dialog edits its own CalendarDate built from the caller's value, so OK changes this
        // object rather than the one passed in.
        this.date = new CalendarDate(date);
        this.departure = departure;
    }

    public void show() {
        AlertDialog.Builder dlgbuilder = new AlertDialog.Builder(context);
        ViewGroup dlglayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_datepicker_dialog, null);

        datePicker = dlglayout.findViewById(R.id.picker_date);
        datePicker.setCalendarViewShown(true);
        datePicker.setSpinnersShown(false);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Offsets are days counted from today, and -1 (the default) leaves a bound unset. Example:
        // minDays 0 and maxDays 30 limit picking to today through 30 days ahead.
        if (minDays > -1) {
            datePicker.setMinDate(CalendarDate.ofDay(new CalendarDate().getDate() + minDays).toMillis());
        }
        if (maxDays > -1) {
            datePicker.setMaxDate(CalendarDate.ofDay(new CalendarDate().getDate() + maxDays).toMillis());
        }

        departureButton = dlglayout.findViewById(R.id.radio_departure);
        departureButton.setChecked(departure);
        arrivalButton = dlglayout.findViewById(R.id.radio_arrival);
        arrivalButton.setChecked(!departure);

        // One listener instance serves both radio buttons, because the flag is derived from the
        // departure button alone.
        View.OnClickListener dlgDateTimeClickListener = new DepartureToggleListener(this);
        departureButton.setOnClickListener(dlgDateTimeClickListener);
        arrivalButton.setOnClickListener(dlgDateTimeClickListener);
        dlgbuilder.setView(dlglayout);

        dlgbuilder.setPositiveButton(R.string.haf_ok, new DatePickerAcceptListener(this));
        dlgbuilder.setNegativeButton(R.string.haf_cancel, DatePickerCancelListener.instance);
        dlgbuilder.setOnDismissListener(new DatePickerDismissListener(this));

        final AlertDialog dlg = dlgbuilder.create();
        dlg.show();
    }
}
