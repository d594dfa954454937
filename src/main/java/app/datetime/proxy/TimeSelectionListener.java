/*
 * Applies a time picked in the dialog to the controller reached through the click listener's
 * owner. When the picked value falls on the same day, month and year as the current one, only hour
 * and minute are copied into the current object and the UI is redrawn; otherwise the picked object
 * replaces the value through setValue. The current value is read afresh from owner.proxy for each
 * comparison.
 */
package app.datetime.proxy;

import app.data.push.CalendarDate;
import app.core.selection.SelectionListener;

import java.util.Calendar;

/**
 * A callback to be invoked on a time selection by the user.
 */
public final class TimeSelectionListener implements SelectionListener {

    public final DateTimeController.TimeClickListener listener;

    public TimeSelectionListener(final DateTimeController.TimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSelected(CalendarDate selected, boolean confirmed) {
        if (isSameDate(selected)) {
            updateTime(selected);
        } else {
            createNewValue(selected);
        }
    }

    /**
     * All three fields must match; the same day of month in a different month fails hasSameMonth
     * and leads to createNewValue.
     */
    private boolean isSameDate(final CalendarDate selected) {
        return hasSameDayOfMonth(selected)
                && hasSameMonth(selected)
                && hasSameYear(selected);
    }

    private boolean hasSameYear(final CalendarDate selected) {
        return selected.get(Calendar.YEAR) == current().get(Calendar.YEAR);
    }

    private boolean hasSameMonth(final CalendarDate selected) {
        return selected.get(Calendar.MONTH) == current().get(Calendar.MONTH);
    }

    private boolean hasSameDayOfMonth(final CalendarDate selected) {
        return selected.get(Calendar.DAY_OF_MONTH) == current().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Mutates the object returned by getValue and then only redraws, without passing it back
     * through setValue; seconds and other fields stay as they were.
     */
    private void updateTime(final CalendarDate selected) {
        final CalendarDate current = current();
        current.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY));
        current.set(Calendar.MINUTE, selected.get(Calendar.MINUTE));
        listener.owner.updateUi();
    }

    /**
     * The selected object itself is stored, not a copy, and setValue also redraws the UI.
     */
    private void createNewValue(final CalendarDate selected) {
        listener.owner.setValue(selected);
    }

    private CalendarDate current() {
        return listener.owner.proxy.getValue();
    }
}
