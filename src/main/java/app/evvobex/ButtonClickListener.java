/*
 * Routes clicks on the tariff search screen's controls to one of five actions, picked by the code
 * given at construction. The date action opens a picker, and the chosen date flows through
 * DateSelectionHandler into the request's date. The now action resets that date. Start and target
 * open a location search screen whose result comes back under the "evvoBexInput" key with id 0 or
 * 1 for the fragment's listener. The search action starts the fragment's background search.
 */
package app.evvobex;

import android.view.View;

import app.navigation.TalnolorConfig;
import app.data.push.CalendarDate;
import app.locationsearch.LocationSearchConfig;
import datetime.TimePickerDialog;
import datetime.DatePickerDialog;
import datetime.DateTimePickerDialog;
import app.screen.LocationSearchFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;


/**
 * Default click listener. An instance handles all primary button press cases. The numeric
 * argument declares which case is handled.<br>
 */
public final class ButtonClickListener implements View.OnClickListener {

	/**
	 * Action codes for the constructor; any other code makes onClick do nothing, as the switch has
	 * no default.
	 */
	public static final int KIND_DATE = 0;
	public static final int KIND_NOW = 1;
	public static final int KIND_START = 2;
	public static final int KIND_TARGET = 3;
	public static final int KIND_SEARCH = 4;

	public final EvvoBexFragment fragment;
	public final int action;

	/**
	 * Initializes with fragment and action reference.
	 *
	 * @param action One of the <code>KIND_*</code> constants.
	 */
	public ButtonClickListener(int action, EvvoBexFragment fragment) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (action)
		{
			case KIND_DATE:
				// A null date stands for now mode, so the picker opens on a new CalendarDate
				// instead.
				CalendarDate date = fragment.request.date.getValue();
				if(date == null) date = new CalendarDate();
				DateSelectionHandler listener = new DateSelectionHandler(fragment);
				// hideDate together with showTime gives a time-only picker, showTime alone a
				// date-time picker, and anything else a date-only picker; only the latter two take
				// the offset bounds, which are -1 when the filter omits them.
				if (fragment.filter.showTime && fragment.filter.hideDate) {
					new TimePickerDialog(fragment.requireContext(), listener, date, true).show();
				} else if (fragment.filter.showTime) {
					DateTimePickerDialog dialog = new DateTimePickerDialog(fragment.requireContext(), listener, date, true);
					dialog.setEnabledFlags(false, false);
					dialog.maxOffset = fragment.filter.dateOffsetMax;
					dialog.minOffset = fragment.filter.dateOffsetMin;
					dialog.show();
				} else {
					DatePickerDialog dialog = new DatePickerDialog(fragment.requireContext(), listener, date, true);
					dialog.maxDays = fragment.filter.dateOffsetMax;
					dialog.minDays = fragment.filter.dateOffsetMin;
					dialog.show();
				}
				break;
			case KIND_NOW:
				// With the setting on, which is its default, posting null makes formatDate show
				// the now text and the task pass a null date; with it off, a fresh CalendarDate is
				// posted instead.
				if (TalnolorConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
					fragment.request.date.postValue((CalendarDate) null);
				} else {
					fragment.request.date.postValue(new CalendarDate());
				}
				break;
			case KIND_START:
				LocationSearchConfig startOptions = fragment.buildSearchOptions();
				Location start = fragment.request.startLocation.getValue();
				// The current start name prefills the search field, and the filter's sFltr value
				// restricts the results.
				startOptions.initialText = start != null ? start.getName() : null;
				startOptions.hint = fragment.requireContext().getString(R.string.haf_hint_start);
				startOptions.filter = fragment.filter.startFilter;
				LocationSearchFragment locationFragment = new LocationSearchFragment();
				locationFragment.setTitle(fragment.requireContext().getString(R.string.haf_hint_start));
				// Result id 0 is the start case in the fragment's evvoBexInput listener.
				s.c.a.d.t.h.INSTANCE.setParameters(locationFragment, startOptions, "evvoBexInput", 0);
				((ScreenNavigation) fragment.getViewNavigator()).showView(locationFragment, 7);
				break;
			case KIND_TARGET:
				LocationSearchConfig targetOptions = fragment.buildSearchOptions();
				Location target = fragment.request.targetLocation.getValue();
				targetOptions.initialText = target != null ? target.getName() : null;
				targetOptions.hint = fragment.requireContext().getString(R.string.haf_hint_target);
				targetOptions.filter = fragment.filter.targetFilter;
				locationFragment = new LocationSearchFragment();
				locationFragment.setTitle(fragment.requireContext().getString(R.string.haf_hint_target));
				// Result id 1 is the target case in the fragment's evvoBexInput listener.
				s.c.a.d.t.h.INSTANCE.setParameters(locationFragment, targetOptions, "evvoBexInput", 1);
				((ScreenNavigation) fragment.getViewNavigator()).showView(locationFragment, 7);
				break;
			case KIND_SEARCH:
				fragment.search(false);
				break;
		}
	}
}
