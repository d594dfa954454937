/*
 * Mirrors a date LiveData into the overview fragment's date button. The formatted date becomes the
 * button text and is also embedded in its accessible description. Null dates and a missing button
 * leave the button unchanged.
 */
package app.events;

import androidx.lifecycle.Observer;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

import de.talnolor.android.events.R;

public final class DateButtonObserver<T> implements Observer<T> {

    public final EventOverviewFragment fragment;

    public DateButtonObserver(EventOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        CalendarDate date = (CalendarDate) t;
        // A null emission keeps whatever date the button showed last.
        if (date == null) {
            return;
        }

        if (fragment.dateButton != null) {
            fragment.dateButton.setText(TravelTextFormatter.formatDateDefault(fragment.dateButton.getContext(), date));
            fragment.dateButton.setContentDescription(fragment.requireContext().getString(R.string.haf_descr_events_date,
                    TravelTextFormatter.formatDateDefault(fragment.dateButton.getContext(), date)));
        }
    }
}
