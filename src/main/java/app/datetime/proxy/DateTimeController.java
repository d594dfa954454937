/*
 * Keeps a date-time value in a DateTimeProvider and mirrors it onto a date button and a time
 * button found in the host fragment's view. The constructor and setValue both end in updateUi,
 * which looks up the buttons, attaches click listeners and rewrites their texts and content
 * descriptions from the provider's value. A click opens a picker dialog whose selection listener
 * reaches back through the click listener's owner field to change or refresh the value. release
 * drops the found views, so the next updateUi looks them up again.
 */
package app.datetime.proxy;

import android.view.View;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;
import app.navigation.AppContextProvider;
import app.ui.base.ScreenFragment;

import datetime.DatePickerDialog;
import datetime.TimePickerDialog;

import de.talnolor.common.R;
import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.utils.AppUtils;

/**
 * Class for interacting with the UI buttons for date and time.
 * Displays date and time and sets {@link View.OnClickListener}s on the buttons to let
 * the user pick a new date or time.
 */
public class DateTimeController implements DateTimeProxy {
    /**
     * Holds the value itself; getValue delegates here, and TimeSelectionListener reads and mutates
     * the value through owner.proxy directly.
     */
    public DateTimeProvider proxy;

    public DateTimeButton dateButton;
    public DateTimeButton timeButton;
    public View rootView;

    public AppContextProvider context;
    public ScreenFragment host;

    public DateTimeController(final AppContextProvider context,
                              final ScreenFragment host, final DateTimeProvider proxy) {

        // updateUi, getValue and both click listeners dereference proxy without checks, so it is
        // rejected here rather than failing later.
        if (proxy == null) {
            throw new IllegalArgumentException("no null proxy allowed");
        }

        this.context = context;
        this.host = host;
        this.proxy = proxy;

        // If the host has no view yet, rootView stays null and the lookup is simply retried on the
        // next updateUi.
        updateUi();
    }


    /**
     * Sets a new value and updates the UI.
     *
     * @param value a date with time
     */
    @Override
    public void setValue(final CalendarDate value) {
        // A null value is replaced by a new CalendarDate, so this path never hands null to the
        // provider.
        final CalendarDate calendarDate = value == null ? new CalendarDate() : value;

        proxy.setValue(calendarDate);
        updateUi();
    }

    /**
     * Updates the view with new value for either date or time
     */
    @Override
    public void updateUi() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-null rootView skips the lookup, so listeners are attached once per found
                // view until release clears it.
                if (rootView == null) {
                    rootView = host.getView();
                    if (rootView != null) {
                        dateButton = rootView.findViewById(R.id.button_date);
                        timeButton = rootView.findViewById(R.id.button_time);
                    }
                    // These checks also cover the case where the host had no view, in which both
                    // buttons are still null.
                    if (dateButton != null) {
                        dateButton.setOnClickListener(new DateClickListener());
                    }
                    if (timeButton != null) {
                        timeButton.setOnClickListener(new TimeClickListener());
                    }
                }

                if (dateButton != null) {
                    // The visible date text and the spoken description come from two different
                    // formatter calls, so changing one does not change the other.
                    String dateText = TravelTextFormatter.formatDateDefault(context.getContext(), proxy.getValue());
                    dateButton.setText(dateText);
                    dateButton.setContentDescription(context.getContext().getString(de.talnolor.android.R.string.haf_descr_date_prefix) + " " + TravelTextFormatter.formatDate(context.getContext(), proxy.getValue(), false, 2));
                }
                if (timeButton != null) {
                    String timeText = TravelTextFormatter.formatTime(context.getContext(), proxy.getValue());
                    timeButton.setText(timeText);
                    // Unlike the date, the time description reuses the visible text after its
                    // prefix.
                    timeButton.setContentDescription(context.getContext().getString(R.string.haf_descr_time_prefix) + " " + timeText);
                }
            }
        });
    }

    @Override
    public CalendarDate getValue() {
        return proxy.getValue();
    }

    /**
     * Only buttons already found are affected; before the first successful lookup or after release
     * this does nothing, and later-found buttons keep their default state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (dateButton != null) {
            dateButton.setEnabled(enabled);
        }
        if (timeButton != null) {
            timeButton.setEnabled(enabled);
        }
    }

    /** Drops the buttons found, so the next updateUi looks them up in the host's new view. */
    @Override
    public void release() {
        rootView = null;
        dateButton = null;
        timeButton = null;
    }

    /**
     * owner gives DateSelectionListener a way back to setValue on this controller.
     */
    public class DateClickListener implements View.OnClickListener {
        final DateTimeController owner = DateTimeController.this;

        @Override
        public void onClick(View v) {
            // The dialog starts from the current value; the listener stores a new CalendarDate
            // built from the picked date.
            new DatePickerDialog(
                    context.getContext(),
                    new DateSelectionListener(this),
                    proxy.getValue(),
                    true
            ).show();
        }
    }

    public class TimeClickListener implements View.OnClickListener {
        final DateTimeController owner = DateTimeController.this;

        @Override
        public void onClick(View v) {
            // TimeSelectionListener decides whether the pick only changes hour and minute or
            // replaces the whole value.
            new TimePickerDialog(
                    context.getContext(),
                    new TimeSelectionListener(this),
                    proxy.getValue(),
                    true
            ).show();
        }
    }

}
