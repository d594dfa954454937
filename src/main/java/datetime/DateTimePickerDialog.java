/*
 * Builds the combined date/time picker: a TimePicker for hour and minute, a ViewPager of days fed
 * by DatePagerAdapter with earlier and later buttons, departure and arrival radio buttons, and up
 * to three quick "from now" buttons. The field date is the shared working value, and page changes,
 * the nested date dialog and the presets all write it. updatePicker pushes date back into the time
 * picker and pager, skipping both until show() has created them. On OK, the current page's day
 * with the picked time is reported rather than date itself.
 */
package datetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.data.push.CalendarDate;
import app.ui.list.DatePagerAdapter;
import app.display.ViewUtils;
import app.core.selection.SelectionListener;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Calendar;

public class DateTimePickerDialog {
    public final Context context;
    public final SelectionListener listener;
    public final DateTimeClickListener dateClickListener;
    public final DepartureRadioListener departureToggle;

    public CalendarDate date;
    public boolean departure;
    public boolean departureEnabled = true;
    public boolean arrivalEnabled = true;

    /**
     * Day offsets from today that bound the pager and the nested date dialog, where -1 means no
     * bound. The pager reads them only in show(), so they must be set before it.
     */
    public int minOffset = -1;
    public int maxOffset = -1;
    public TimePicker timePicker;
    public Dialog dialog;
    public View presetsLayout;

    public RadioButton arrivalButton;
    public RadioButton departureButton;

    public ViewPager pager;
    public View earlierButton;
    public View laterButton;
    public DatePagerAdapter adapter;

    /**
     * Constructs a date/time picker.
     *
     * @param context used to access assets
     * @param listener is notified when a date/time has been selected by the user
     * @param date the initially selected date/time
     * @param departure whether departure or arrival mode is initially selected
     */
    public DateTimePickerDialog(Context context, SelectionListener listener,
                                CalendarDate date, boolean departure) {
        this.context = context;
        this.listener = listener;
        this.date = new CalendarDate(date);
        this.departure = departure;

        dateClickListener = new DateTimeClickListener();
        departureToggle = new DepartureRadioListener();
    }

    /**
     * The "from now" presets are offered only when today is allowed. The default -1 and the value
     * 0 give true, while minOffset 1 gives false and hides the three buttons.
     */
    public final boolean isNowSelectable() {
        return minOffset <= 0;
    }

    /**
     * Define which options of the time picker should actually be displayed.
     * @param departure Whether the departure mode is available.
     * @param arrival   Whether the arrival mode is available.
     */
    public void setEnabledFlags(boolean departure, boolean arrival) {
        departureEnabled = departure;
        arrivalEnabled = arrival;
        // If the dialog is already showing, the flags apply straight away; otherwise show()
        // applies them through its own updatePicker call.
        updatePicker();
    }

    /**
     * Display the dialog.
     */
    public void show() {
        Webbug.trackEvent("datetimepicker-opened");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        ViewGroup dlglayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.haf_combined_datetimepicker_dialog, null);
        alertDialog.setView(dlglayout);

        // time picker
        timePicker = dlglayout.findViewById(R.id.picker_time);
        timePicker.setIs24HourView(MainConfig.instance.is24HourTimeFormat());

        // departure/arrival radio buttons
        departureButton = dlglayout.findViewById(R.id.radio_departure);
        departureButton.setChecked(departure);
        arrivalButton = dlglayout.findViewById(R.id.radio_arrival);
        arrivalButton.setChecked(!departure);

        departureButton.setOnClickListener(departureToggle);
        arrivalButton.setOnClickListener(departureToggle);

        // quick fwd controls
        Button button = dlglayout.findViewById(R.id.button_datetime_forward_1);
        // Each preset button is optional in the layout. Button n takes the n-th entry of both the
        // names array and the minute-values array, so both arrays need at least three entries when
        // all three buttons exist.
        if (button != null) {
            ViewUtils.setVisibleOrGoneSimple(button, isNowSelectable());
            button.setText(context.getResources().getStringArray(R.array.haf_names_datetime_forward)[0]);
            button.setOnClickListener(new ForwardPresetListener(context.getResources().getIntArray(R.array.haf_values_datetime_forward)[0]));
        }
        button = dlglayout.findViewById(R.id.button_datetime_forward_2);
        if (button != null) {
            ViewUtils.setVisibleOrGoneSimple(button, isNowSelectable());
            button.setText(context.getResources().getStringArray(R.array.haf_names_datetime_forward)[1]);
            button.setOnClickListener(new ForwardPresetListener(context.getResources().getIntArray(R.array.haf_values_datetime_forward)[1]));
        }
        button = dlglayout.findViewById(R.id.button_datetime_forward_3);
        if (button != null) {
            ViewUtils.setVisibleOrGoneSimple(button, isNowSelectable());
            button.setText(context.getResources().getStringArray(R.array.haf_names_datetime_forward)[2]);
            button.setOnClickListener(new ForwardPresetListener(context.getResources().getIntArray(R.array.haf_values_datetime_forward)[2]));
        }

        // date pager
        pager = dlglayout.findViewById(R.id.pager_date);
        pager.addOnPageChangeListener(new PageChangeListener());
        // The offsets reach the adapter only here, so changing minOffset or maxOffset after show()
        // does not affect the pager's range.
        adapter = new DatePagerAdapter(context, date, new CalendarDate(), dateClickListener, minOffset, maxOffset);
        pager.setAdapter(adapter);

        earlierButton = dlglayout.findViewById(R.id.button_earlier);
        earlierButton.setOnClickListener(new PreviousPageListener());
        laterButton = dlglayout.findViewById(R.id.button_later);
        laterButton.setOnClickListener(new NextPageListener());

        // presets
        presetsLayout = dlglayout.findViewById(R.id.layout_datetime_presets);
        // The first sync moves the pager to date's day and the time picker to date's time.
        updatePicker();

        // actions
        alertDialog.setPositiveButton(R.string.haf_ok, new DateTimePickerAcceptListener(this));
        alertDialog.setNegativeButton(R.string.haf_cancel, DateTimePickerCancelListener.instance);

        final AlertDialog dialog = alertDialog.create();
        updatePicker();
        // The dialog is stored only now, and ForwardPresetListener ignores clicks while this field
        // is still null.
        this.dialog = dialog;
        dialog.show();
    }

    /**
     * Pushes date into the widgets. The pager moves only when its current page is a different
     * calendar day, compared by epoch day so the time of day is ignored.
     */
    public final void updatePicker() {
        if (timePicker != null) {
            timePicker.setMinute(date.get(Calendar.MINUTE));
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        }
        if (pager != null && adapter.dateAt(pager.getCurrentItem()).toEpochDay() != date.toEpochDay()) {
            int position = adapter.positionOf(date);
            // If positionOf returns -1, or a value at or past getCount(), the adapter is rebased
            // on a copy of date and the position is looked up again.
            if (position < 0 || position >= adapter.getCount()) {
                adapter.baseDate = new CalendarDate(date);
                adapter.notifyDataSetChanged();
                position = adapter.positionOf(date);
            }
            // Passing false jumps without the scroll animation. The page listener still runs for
            // the new page and reads date back from it.
            pager.setCurrentItem(position, false);
        }
        ViewUtils.setVisibleOrGoneSimple(departureButton, departureEnabled);
        ViewUtils.setVisibleOrGoneSimple(arrivalButton, arrivalEnabled);
    }

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // A page switch keeps the chosen time of day: date becomes the new page's day and
            // takes its hour and minute from the time picker.
            date = adapter.dateAt(position);
            date.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            date.set(Calendar.MINUTE, timePicker.getMinute());
            // The earlier button is disabled on the first page and the later button on the last.
            earlierButton.setEnabled(position > 0);
            laterButton.setEnabled(position < adapter.getCount() - 1);
            updatePicker();
        }

    }

    public class DateTimeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Pages carry their day in a view tag, and views without one are ignored.
            CalendarDate datepickerdate = (CalendarDate) v.getTag(de.talnolor.common.R.id.tag_date);
            if (datepickerdate == null) {
                return;
            }

            // A new CalendarDate is built so the time set next lands on a separate object, not on
            // the tagged one.
            datepickerdate = new CalendarDate(datepickerdate);
            datepickerdate.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            datepickerdate.set(Calendar.MINUTE, timePicker.getMinute());

            // The nested dialog always starts in departure mode and gets the same day bounds. Its
            // departure choice is not used, because DateSelectedListener reads only the date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DateSelectedListener(), datepickerdate, true);
            datePickerDialog.minDays = minOffset;
            datePickerDialog.maxDays = maxOffset;
            datePickerDialog.show();
        }

    }

    public class DateSelectedListener implements SelectionListener {

        @Override
        public void onSelected(@Nullable CalendarDate date, boolean departure) {
            // A null date is ignored. Otherwise the picked day, carrying the time copied in before
            // the date dialog opened, becomes date and the pager moves to it.
            if (date != null) {
                DateTimePickerDialog.this.date = date;
                updatePicker();
            }
        }

    }

    public class ForwardPresetListener implements View.OnClickListener {
        public final int minutes;

        public ForwardPresetListener(int minutes) {
            this.minutes = minutes;
        }

        @Override
        public void onClick(View v) {
            if (dialog == null) {
                return;
            }
            // A preset closes the dialog at once and reports directly, without going through OK.
            dialog.dismiss();
            CalendarDate now = new CalendarDate();
            // Example: at 10:50 with a preset value of 15, the minute field is set to 65, and
            // turning that into 11:05 is left to CalendarDate.
            now.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + minutes);
            date = now;
            // A zero-minute preset counts as "now". With REQUEST_NOW_SETS_NOW_MODE on (default
            // true), the caller gets a null date, and departure is forced true unless
            // REQUEST_NOW_ENABLES_DEPARTURE is switched off. Example: both flags at their defaults
            // with arrival selected give onSelected(null, true).
            if (minutes == 0 && MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                listener.onSelected(null, MainConfig.instance
                        .getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true) || departure);
            } else {
                listener.onSelected(now, departure);
            }
        }

    }

    public class NextPageListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int currentPosition = pager.getCurrentItem();
            // The bound keeps the index at or below getCount() - 1, on top of the page listener
            // disabling this button on the last page.
            if (currentPosition < adapter.getCount() - 1) {
                pager.setCurrentItem(currentPosition + 1, true);
            }
        }

    }

    public class PreviousPageListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int currentPosition = pager.getCurrentItem();
            // Stops at index 0, matching the page listener disabling this button on the first
            // page.
            if (currentPosition > 0) {
                pager.setCurrentItem(currentPosition - 1, true);
            }
        }

    }

    public class DepartureRadioListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both radio buttons share this listener, and the departure button's checked state
            // alone decides the flag.
            departure = departureButton.isChecked();
        }

    }
}
