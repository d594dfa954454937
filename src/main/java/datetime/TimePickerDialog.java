package datetime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.core.selection.SelectionListener;
import app.data.push.CalendarDate;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.Calendar;

/**
 * A dialog choosing the time of the day of the given date, with presets for now, in 15 minutes
 * and in an hour; OK hands the date with the chosen time to the listener.
 */
public class TimePickerDialog {

    public final Context context;
    public final SelectionListener listener;
    public CalendarDate date;
    public boolean departure;

    public TimePicker timePicker;

    public TimePickerDialog(Context context, SelectionListener listener, CalendarDate date, boolean departure) {
        this.context = context;
        this.listener = listener;
        this.date = new CalendarDate(date);
        this.departure = departure;
    }

    /** Shows the date's time in the picker (after a preset set another date). */
    public final void refresh() {
        if (timePicker != null) {
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_timepicker_dialog, null);

        timePicker = layout.findViewById(R.id.picker_time);
        timePicker.setIs24HourView(MainConfig.instance.is24HourTimeFormat());
        refresh();

        View now = layout.findViewById(R.id.button_time_now);
        now.setOnClickListener(new NowListener(this));
        View plusFifteen = layout.findViewById(R.id.button_datetime_forward_1);
        plusFifteen.setOnClickListener(new PlusFifteenMinutesListener(this));
        View plusHour = layout.findViewById(R.id.button_datetime_forward_3);
        plusHour.setOnClickListener(new PlusOneHourListener(this));

        builder.setView(layout);
        builder.setPositiveButton(R.string.haf_ok, new TimePickerAcceptListener(this));
        builder.setNegativeButton(R.string.haf_cancel, DateTimePickerCancelListener.instance);
        builder.create().show();
    }
}
