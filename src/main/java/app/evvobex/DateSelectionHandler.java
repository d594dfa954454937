/*
 * Feeds a date chosen in any picker opened by ButtonClickListener back into the fragment's
 * request, where DateObserver updates the button; the isSpecial flag is ignored.
 */
package app.evvobex;

import app.data.push.CalendarDate;
import app.core.selection.SelectionListener;

/**
 * Handles date selection callbacks.
 */
public final class DateSelectionHandler implements SelectionListener {

	public final EvvoBexFragment tariffFragment;

	public DateSelectionHandler(EvvoBexFragment tariffFragment) {
		this.tariffFragment = tariffFragment;
	}

	@Override
	public final void onSelected(CalendarDate date, boolean isSpecial) {
		tariffFragment.request.date.postValue(date);
	}
}
