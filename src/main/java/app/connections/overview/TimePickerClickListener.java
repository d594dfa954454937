/*
 * Opens a date and time picker for the current search and marks the overview time picker tooltip
 * as shown. The dialog starts at the request's time, or at a new CalendarDate when no time is set,
 * and receives the request's departure flag.
 */
package app.connections.overview;

import android.view.View;

import androidx.annotation.NonNull;

import datetime.DateTimePickerDialog;
import app.data.push.CalendarDate;
import app.connection.search.SearchPresenter;
import app.tooltip.TooltipHelper;

import de.talnolor.android.R;

final class TimePickerClickListener implements View.OnClickListener
{
	@NonNull
	private final ConnectionsOverviewFragment fragment;

	public TimePickerClickListener(@NonNull ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		SearchPresenter model = fragment.searchModel;
		// Without request parameters no dialog opens, but the tooltip is still marked as shown.
		if (model.requestParams != null) {
			CalendarDate date = model.requestParams.requestTime;
			if (date == null) date = new CalendarDate();
			new DateTimePickerDialog(
					model.activity, model.new SearchCallback(true), date, model.requestParams.departFlag
			).show();
		}

		TooltipHelper helper = fragment.getOrCreateHelper();
		if (helper != null) {
			helper.setTooltipShown(fragment.getString(R.string.haf_tooltip_overview_timepicker_key));
		}
	}
}
