/*
 * Tariff search screen holding a SearchRequest of live start, target and date values, plus a
 * parsed TariffFilterString that decides which inputs appear. Visibility is read from the filter
 * only in onCreateView, so setFilter has to run before the view is built. Clicks go through
 * ButtonClickListener, location picks arrive through the "evvoBexInput" result listener registered
 * in onAttach, and observers copy value changes into the views. search hands request and filter to
 * EvvoBexTask on a new thread, which reports back on the UI thread to SearchResultHandler.
 */
package app.evvobex;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dataflow.callbacks.BundleCallback;
import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;
import app.locationsearch.LocationSearchConfig;
import app.ui.base.ScreenFragment;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.DateTimeButton;

import androidx.lifecycle.MutableLiveData;

/**
 * Tariff search screen.
 */
public final class EvvoBexFragment extends ScreenFragment {

	/**
	 * Fallback when a result bundle has no id; it equals the start case, so such a result fills
	 * the start location.
	 */
	public static final int DEFAULT_ID = 0;

	public SearchRequest request = new SearchRequest(null);
	public TariffFilterString filter = new TariffFilterString(null);
	/**
	 * Created disabled; once enabled, back finishes the whole activity instead of leaving only
	 * this screen.
	 */
	public final androidx.activity.OnBackPressedCallback backCallback= new androidx.activity.OnBackPressedCallback(false) {
		@Override
		public void handleOnBackPressed() {
			requireActivity().finish();
		}
	};

	public TextView startView;
	public TextView targetView;
	public DateTimeButton dateButton;
	public Button nowButton;
	public Button searchButton;

	public EvvoBexFragment() {
	}

	/**
	 * Returns a new object on each call, so start and target can set their own text, hint and
	 * filter without affecting each other.
	 */
	public final LocationSearchConfig buildSearchOptions() {
		LocationSearchConfig options = new LocationSearchConfig();
		options.showInput = true;
		options.setShowCurrentLocation(false);
		options.hideFavorites = true;
		options.hideHistory = true;
		options.hideStations = true;
		options.type = "META";
		return options;
	}

	/**
	 * Formats the given date according to the date and time settings of the filter.
	 *
	 * @param date The date to display (or <code>null</code> for "now").
	 * @param style Date style to use if the date is shown.<br>
	 * <br><b>Note</b>: If <code>dateHide=1</code> and <code>timeShow=1</code> are set it only displays the time (see {@link #filter}).
	 * @return the formatted date
	 */
	public final String formatDate(CalendarDate date, int style)
	{
		// Null always gives the now text, whatever the filter says; otherwise hideDate with
		// showTime gives time only, showTime alone gives date, comma, time, and anything else
		// gives date only.
		if(date == null) {
			return getString(R.string.haf_date_now);
		} else if (filter.hideDate && filter.showTime){
			return TravelTextFormatter.formatTime(requireContext(), date);
		} else if(filter.showTime) {
			return TravelTextFormatter.formatDate(requireContext(), date, false, style) + ", " + TravelTextFormatter.formatTime(requireContext(), date);
		} else {
			return TravelTextFormatter.formatDate(requireContext(), date, false, style);
		}
	}

	public final void setFilter(TariffFilterString value) {
		request.tariffContext = value.tariffContext;
		filter = value;
		MutableLiveData<CalendarDate> dateLive = request.date;
		// A negative dateOffsetMin, including -1 when absent, leaves the date unchanged; 0 posts a
		// new CalendarDate, and 2 posts one built from getDateInt() + 2 with the same time int.
		if (value.dateOffsetMin >= 0) {
			CalendarDate date = new CalendarDate();
			int minOffset = filter.dateOffsetMin;
			if (minOffset >= 1) {
				date = CalendarDate.ofDateTime(date.getDateInt() + minOffset, date.getTimeInt());
			}
			dateLive.postValue(date);
		}
	}

	/**
	 * Each call starts a new thread with a fresh task and handler; the handler is not a return
	 * trip, so it navigates with mode 7.
	 */
	public final void search(boolean autoStart) {
		new Thread(new EvvoBexTask(request, filter, new SearchResultHandler(requireContext(), getViewNavigator(), false, this))).start();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
		FragmentResultManager.INSTANCE.registerListener("evvoBexInput", this, new BundleCallback() {
			@Override
			public void deliver(String requestKey, Bundle result) {
				// Ids 0 and 1 come from ButtonClickListener's start and target cases; any other id
				// leaves target null and is ignored.
				int resultId = result.getInt("LocationSearch.ResultId", DEFAULT_ID);
				String locationString = result.getString("LocationSearch.ResultLocation");
				MutableLiveData<Location> target = null;
				switch(resultId) {
					case 0:
						target = request.startLocation;
						break;
					case 1:
						target = request.targetLocation;
						break;
				}
				// The location is rebuilt from its string, and postValue updates the observers
				// later on the main thread.
				if (target != null)
					target.postValue(Location.createLocation(locationString));
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View content = inflater.inflate(de.talnolor.android.R.layout.haf_screen_evvobex, container, false);

		ViewUtils.setVisibleOrGone(content.findViewById(R.id.date), !filter.hideDate || filter.showTime, 0, 2);

		startView = content.findViewById(R.id.input_start);
		ViewUtils.setVisibleOrGone(startView, !filter.hideStart, 0, 2);
		if(startView != null) {
			startView.setOnClickListener(new ButtonClickListener(ButtonClickListener.KIND_START, this));
		}
		request.startLocation.observe(getViewLifecycleOwner(), new LocationObserver(LocationObserver.KIND_START, this));

		targetView = content.findViewById(R.id.input_target);
		ViewUtils.setVisibleOrGone(targetView, !filter.hideTarget, 0, 2);
		if(targetView !=null) {
			targetView.setOnClickListener(new ButtonClickListener(ButtonClickListener.KIND_TARGET, this));
		}
		request.targetLocation.observe(getViewLifecycleOwner(), new LocationObserver(LocationObserver.KIND_TARGET, this));

		dateButton = content.findViewById(R.id.button_date);
		if(dateButton!= null) {
			dateButton.setOnClickListener(new ButtonClickListener(ButtonClickListener.KIND_DATE, this));
			// Set at once so the button has text before the observer's first delivery once the
			// lifecycle is active.
			dateButton.setText(formatDate(request.date.getValue(), 1));
			request.date.observe(getViewLifecycleOwner(), new DateObserver(dateButton, this));
		}
		nowButton = content.findViewById(R.id.button_now);
		if (nowButton!=null) {
			nowButton.setOnClickListener(new ButtonClickListener(ButtonClickListener.KIND_NOW, this));
			// Now is hidden when dateOffsetMin is 1 or more, since now lies before the allowed
			// range, or when the date row is hidden; -1 and 0 keep it.
			ViewUtils.setVisibleOrGone(nowButton, filter.dateOffsetMin<1 && (!filter.hideDate || filter.showTime), 0, 2);
		}
		searchButton = content.findViewById(R.id.button_search);
		if(searchButton != null) {
			searchButton.setOnClickListener(new ButtonClickListener(ButtonClickListener.KIND_SEARCH, this));
		}

		title = getString(R.string.haf_nav_title_evvobex);
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Invalid means a filter string without trfCtx; the dialog cannot be cancelled and its
		// button finishes the activity.
		if(!filter.isValid) {
			androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
			dialog.setMessage(R.string.haf_evvobex_invalid_filter);
			dialog.setPositiveButton(de.talnolor.android.R.string.haf_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requireActivity().finish();
					}
				});
			dialog.setCancelable(false);
			dialog.create().show();
		}
		// With start=1 the search runs at every resume without a button press, and EvvoBexTask
		// then skips its missing-location checks.
		if(filter.startOnly && filter.isValid) {
			search(true);
		}
	}

}
