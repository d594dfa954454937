/*
 * Applies a newly picked interval end time to the edit view model. For interval subscriptions it
 * also moves the interval begin so the span stays within the configured minimum and maximum
 * minutes. The end is always posted; the begin is posted only when the span falls out of range.
 */
package app.push.ui;

import app.data.push.CalendarDate;
import app.navigation.TalnolorConfig;
import app.notification.viewmodel.AboEditViewModel;
import app.core.selection.SelectionListener;

import de.talnolor.app.MainConfig;
import de.talnolor.data.IntervalPushAbo;

import java.util.Objects;

public final class SelectedTimeChangeListener implements SelectionListener {
    public final PushIntervalScreen screen;

    public SelectedTimeChangeListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }

    @Override
    public final void onSelected(CalendarDate calendarDate, boolean z) {
        AboEditViewModel aboEditViewModel = this.screen.viewModel;
        Objects.requireNonNull(aboEditViewModel);
        // A null end throws here, naming the parameter end.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendarDate, "end");
        // Other abo types skip the range check and only receive the new end.
        if (aboEditViewModel.aboData.getValue() instanceof IntervalPushAbo) {
            MainConfig instance2 = TalnolorConfig.instance;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance2, "TalnolorConfig.getInstance()");
            int pushMinIntervalMinutes = instance2.getPushMinIntervalMinutes();
            MainConfig instance22 = TalnolorConfig.instance;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance22, "TalnolorConfig.getInstance()");
            int pushMaxIntervalMinutes = instance22.getPushMaxIntervalMinutes();
            // Falls back to the end itself when no begin is set; the span is then zero, so the
            // begin is pulled back by the minimum.
            CalendarDate d = aboEditViewModel.getIntervalBeginData().getValue();
            if (d == null) {
                d = calendarDate;
            }
            CalendarDate calendarDate2 = new CalendarDate(d);
            // the begin lies on the previous day
            if (calendarDate.getMinutes() < calendarDate2.getMinutes()) {
                // Subtracting 1440 minutes, one day, makes the span positive. Example: begin 1380
                // and end 60 give a begin of -60 and a span of 120.
                calendarDate2 = new CalendarDate(calendarDate2.getMinutes() - 1440);
            }
            // Example with a maximum of 240: end 600 and begin 60 give a span of 540, so the begin
            // becomes 360. At most one of the two bounds applies.
            if (calendarDate.getMinutes() - calendarDate2.getMinutes() > pushMaxIntervalMinutes) {
                aboEditViewModel.intervalBegin.postValue(new CalendarDate(calendarDate.getMinutes() - pushMaxIntervalMinutes));
            } else if (calendarDate.getMinutes() - calendarDate2.getMinutes() < pushMinIntervalMinutes) {
                aboEditViewModel.intervalBegin.postValue(new CalendarDate(calendarDate.getMinutes() - pushMinIntervalMinutes));
            }
        }
        // Posted in every case, including when the begin is left unchanged.
        aboEditViewModel.intervalEnd.postValue(calendarDate);
    }
}
