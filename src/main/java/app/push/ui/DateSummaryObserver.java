/*
 * Writes each observed CalendarDate into the button's summary as text formatted with the interval
 * screen's context, or clears the summary when the date is null.
 */
package app.push.ui;

import androidx.fragment.app.Fragment;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

import de.talnolor.ui.view.ComplexButton;

/**
 * The Observer is raw, so onChanged casts each value to CalendarDate, and any other value type
 * fails there.
 */
public final class DateSummaryObserver implements androidx.lifecycle.Observer {

    public final PushIntervalScreen screen;
    public final ComplexButton button;

    public DateSummaryObserver(PushIntervalScreen pushIntervalScreen, ComplexButton complexButton) {
        this.screen = pushIntervalScreen;
        this.button = complexButton;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Fragment fragment = this.screen;
        CalendarDate date = (CalendarDate) obj;
        // A null date clears the summary so no old date stays visible.
        if (date != null) {
            // requireContext throws when the screen is not attached, so values must arrive while
            // it is.
            button.setSummaryText(TravelTextFormatter.formatDateDefault(fragment.requireContext(), date));
        } else {
            button.setSummaryText(null);
        }
    }
}
