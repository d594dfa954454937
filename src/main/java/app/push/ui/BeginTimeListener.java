/*
 * Stores a chosen interval begin in the edit view model. For an IntervalPushAbo it first moves the
 * interval end back into the configured minimum and maximum distance from that begin.
 */
package app.push.ui;

import app.data.push.CalendarDate;
import app.navigation.TalnolorConfig;
import app.notification.viewmodel.AboEditViewModel;
import app.core.selection.SelectionListener;

import de.talnolor.app.MainConfig;
import de.talnolor.data.IntervalPushAbo;

import java.util.Objects;

public final class BeginTimeListener implements SelectionListener {
    public final PushIntervalScreen screen;

    public BeginTimeListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }

    @Override
    public final void onSelected(CalendarDate calendarDate, boolean z) {
        AboEditViewModel aboEditViewModel = this.screen.viewModel;
        Objects.requireNonNull(aboEditViewModel);
        if (aboEditViewModel.aboData.getValue() instanceof IntervalPushAbo) {
            // keep the interval end within the configured minimum and maximum distance from the begin
            MainConfig instance = TalnolorConfig.instance;
            int minInterval = instance.getPushMinIntervalMinutes();
            MainConfig instance2 = TalnolorConfig.instance;
            int maxInterval = instance2.getPushMaxIntervalMinutes();
            CalendarDate endData = aboEditViewModel.getIntervalEndData().getValue();
            // Without an end yet, the begin stands in, giving a distance of zero, so a positive
            // minimum posts begin plus minimum.
            CalendarDate calendarDate2 = new CalendarDate(endData != null ? endData : calendarDate);
            // An earlier end counts as 1440 minutes later: begin 1380 and end 60 give end 1500, a
            // distance of 120, so with a maximum of 60 the end is posted as 1440.
            if (calendarDate2.getMinutes() < calendarDate.getMinutes()) {
                calendarDate2 = new CalendarDate(calendarDate2.getMinutes() + 1440);
            }
            if (calendarDate2.getMinutes() - calendarDate.getMinutes() > maxInterval) {
                aboEditViewModel.intervalEnd.postValue(new CalendarDate(calendarDate.getMinutes() + maxInterval));
            } else if (calendarDate2.getMinutes() - calendarDate.getMinutes() < minInterval) {
                aboEditViewModel.intervalEnd.postValue(new CalendarDate(calendarDate.getMinutes() + minInterval));
            }
        }
        // Posted for every selection, after any end adjustment.
        aboEditViewModel.intervalBegin.postValue(calendarDate);
    }
}
