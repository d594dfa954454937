package app.evvobex;

import app.data.push.CalendarDate;

import de.talnolor.common.R;
import de.talnolor.ui.view.DateTimeButton;

import androidx.lifecycle.Observer;

/**
 * Sets selected date on view and observes live date changes
 * and update view accordingly.
 */
public final class DateObserver<T> implements Observer {

	public final DateTimeButton dateContainer;
	public final EvvoBexFragment fragment;

	/**
	 * Initializes with date container and fragment reference.
	 */
	public DateObserver(DateTimeButton btn, EvvoBexFragment fragment) {
		this.dateContainer = btn;
		this.fragment = fragment;
	}
	@Override
	public void onChanged(Object t) {
		// A null date is now mode. The description spells out the now text itself, and the visible
		// text gets it from formatDate.
		CalendarDate date = (CalendarDate)t;
		dateContainer.setText(fragment.formatDate(date, 1));
		dateContainer.setContentDescription(
			fragment.requireContext().getString(R.string.haf_descr_tariffsearchscreen_date,
					date == null ? fragment.requireContext().getString(R.string.haf_date_now) : fragment.formatDate(date, 2) ));
	}
}
