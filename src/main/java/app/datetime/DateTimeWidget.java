/*
 * Holds no date or time of its own: setValue, getValue and the picker's answer go through the
 * proxy, and departure or arrival through the time mode, after which updateUi redraws the label.
 * The label is inflated into the screen's date-time container on the first update that finds the
 * screen's view, and that container's tap opens the picker. Release drops the label, so the next
 * update inflates it again. A lifecycle observer on the fragment runs updateUi on every resume.
 */
package app.datetime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.selection.SelectionListener;
import app.data.push.CalendarDate;
import app.datetime.proxy.DateTimeProvider;
import app.datetime.proxy.DateTimeProxy;
import app.datetime.state.Enableable;
import app.datetime.state.EnabledDateTimeView;
import app.display.TravelTextFormatter;
import app.kernel.LocationPickListener;
import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;
import datetime.DateTimePickerDialog;
import de.talnolor.android.R;

/**
 * The date, time and departure/arrival control of a request screen: it shows them in the
 * screen's date-time container and opens the date-time picker on a tap. The time is read from and
 * written to the proxy, departure or arrival to the time mode.
 */
public class DateTimeWidget implements DateTimeProxy, EnabledDateTimeView {

    /**
     * Context and navigation are given at construction; the other parts are set as fields before
     * build, and what is left unset stays null or false.
     */
    public static class Builder {
        public final Context context;
        public final ViewNavigator navigation;
        public ScreenFragment fragment;
        public DateTimeProvider proxy;
        public Enableable timeMode;
        /** Told (scope ANY) when the user picked another time. */
        public LocationPickListener changeListener;
        public boolean useShortFormat;

        public Builder(Context context, ViewNavigator navigation) {
            this.context = context;
            this.navigation = navigation;
        }

        public DateTimeWidget build() {
            return new DateTimeWidget(this);
        }
    }

    public final Context context;
    public final ScreenFragment fragment;
    public final DateTimeProvider proxy;
    public final Enableable timeMode;
    public final LocationPickListener changeListener;
    public final boolean useShortFormat;
    /** Whether the picker offers departure and arrival. */
    public boolean departureEnabled = true;
    public boolean arrivalEnabled = true;

    public ViewGroup container;
    public TextView textView;

    public DateTimeWidget(Builder builder) {
        this.context = builder.context;
        this.fragment = builder.fragment;
        this.proxy = builder.proxy;
        this.timeMode = builder.timeMode;
        this.changeListener = builder.changeListener;
        this.useShortFormat = builder.useShortFormat;
        // Without a fragment no observer is added and updateUi never finds a root, so no label is
        // ever inflated.
        if (fragment != null) {
            // The screen releases the widget's views when it resumes; they are found and filled again then.
            fragment.getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (owner, event) -> {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
                    updateUi();
                }
            });
        }
    }

    @Override
    public void setValue(CalendarDate value) {
        proxy.setValue(value);
        updateUi();
    }

    @Override
    public CalendarDate getValue() {
        return proxy.getValue();
    }

    @Override
    public void setEnabledState(boolean departure) {
        timeMode.setEnabledState(departure);
        updateUi();
    }

    @Override
    public boolean isEnabled() {
        return timeMode.isEnabled();
    }

    @Override
    public void updateUi() {
        View root = fragment != null ? fragment.getView() : null;
        // The null check makes inflation happen once per container; after release both fields are
        // null, so the container is looked up again in the current view.
        if (textView == null && root != null) {
            container = root.findViewById(R.id.button_datetime);
            if (container != null) {
                // Inflated with attachToRoot false and then added, so the container gets exactly
                // this one label and the cast applies to the inflated view itself.
                textView = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.haf_view_datetime_widget, container, false);
                container.addView(textView);
                container.setOnClickListener(v -> showPicker());
            }
        }
        if (textView != null) {
            textView.setText(getText());
            // The spoken description is the prefix string, a space and the same text as the label.
            textView.setContentDescription(context.getString(R.string.haf_descr_date_prefix) + " " + getText());
        }
    }

    /** "dep. 12:30" or, with the long format, the date before it; a request without time is now. */
    public final String getText() {
        CalendarDate value = proxy.getValue();
        // An enabled time mode means departure, the same flag showPicker hands to the dialog.
        // Example: departure, short format, 12:30 gives the short departure word, a space and
        // "12:30"; a null value gives that word and the "now" string.
        String mode = context.getString(timeMode.isEnabled() ? R.string.haf_departure_short : R.string.haf_arrival_short);
        if (value == null) {
            return mode + " " + context.getString(R.string.haf_datetime_now);
        }
        String time = TravelTextFormatter.formatTime(context, value);
        return useShortFormat ? mode + " " + time : mode + " " + TravelTextFormatter.formatDateDefault(context, value) + " " + time;
    }

    public final void showPicker() {
        CalendarDate value = proxy.getValue();
        // A request without time (null) opens the picker at a new CalendarDate instead of passing
        // null.
        DateTimePickerDialog dialog = new DateTimePickerDialog(context, new PickedListener(), value != null ? value : new CalendarDate(), timeMode.isEnabled());
        // The two flags are read each time the picker opens, so changing them affects only the
        // next opening.
        dialog.setEnabledFlags(departureEnabled, arrivalEnabled);
        dialog.show();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the container is enabled or disabled; before the first inflation the container is
        // null and the call has no effect.
        if (container != null) {
            container.setEnabled(enabled);
        }
    }

    @Override
    public void release() {
        if (container != null && textView != null) {
            container.removeView(textView);
        }
        container = null;
        textView = null;
    }

    public class PickedListener implements SelectionListener {
        @Override
        public void onSelected(CalendarDate date, boolean departure) {
            // Value and mode are stored before updateUi so the label shows both, and the listener
            // is told last, after the widget is up to date.
            proxy.setValue(date);
            timeMode.setEnabledState(departure);
            updateUi();
            if (changeListener != null) {
                changeListener.onPicked(LocationPickListener.PickScope.ANY);
            }
        }
    }
}
