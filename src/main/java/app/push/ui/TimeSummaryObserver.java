/*
 * Shows each observed CalendarDate as a formatted time in a ComplexButton's summary, using
 * TravelTextFormatter with the screen's context.
 */
package app.push.ui;

import androidx.fragment.app.Fragment;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

import de.talnolor.ui.view.ComplexButton;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class TimeSummaryObserver implements Observer<CalendarDate> {
    public final PushIntervalScreen screen;
    public final ComplexButton button;

    public TimeSummaryObserver(PushIntervalScreen pushIntervalScreen, ComplexButton complexButton) {
        this.screen = pushIntervalScreen;
        this.button = complexButton;
    }

    @Override
    public final void onChanged(CalendarDate calendarDate) {
        Fragment pushIntervalScreen = this.screen;
        ComplexButton complexButton = this.button;
        Objects.requireNonNull(pushIntervalScreen);
        // Unlike the location and name observers, a null date clears the summary by passing null.
        if (calendarDate != null) {
            // requireContext throws if the screen is detached when the value arrives.
            complexButton.setSummaryText(TravelTextFormatter.formatTime(pushIntervalScreen.requireContext(), calendarDate));
        } else {
            complexButton.setSummaryText(null);
        }
    }
}
