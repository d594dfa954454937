/*
 * Shows the result screen of a connection search: origin and destination, a date-time button,
 * earlier and later paging, swipe refresh, an error text and the connection list. The view is
 * inflated once and then reused. Every onCreateView call rebinds texts, enabled states and
 * visibility to the view models from factory. It also observes the store's connections, loading
 * flag and one-shot error messages through ConnectionsObserver, RefreshingObserver and
 * ToastObserver. The list adapter is created lazily by ConnectionsObserver when the first data
 * arrives.
 */
package app.connections.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connection.search.SearchComponents;
import app.connection.search.SearchPresenter;
import app.tooltip.TooltipHelper;
import app.ui.base.LiveDataBindingFragment;
import app.coroutine.util.CoroutineUtils;

import androidx.lifecycle.MutableLiveData;

public class ConnectionsOverviewFragment extends LiveDataBindingFragment
{

	/**
	 * The views are public fields so that the listener and observer classes in this package can
	 * reach them.
	 */
	public TextView errorText;
	public Button datetimeButton;
	public Button earlierButton;
	public Button laterButton;

	public SwipeRefreshLayout refreshLayout;

	/**
	 * Null until ConnectionsObserver receives its first list.
	 */
	public ConnectionsAdapter adapter;

	public View rootView;

	public final SearchComponents factory;

	@NonNull
	public final SearchPresenter searchModel;

	public ConnectionsOverviewFragment(
			@NonNull SearchComponents factory, @NonNull SearchPresenter searchModel)
	{
		keepAlive = true;
		this.factory = factory;
		this.searchModel = searchModel;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is kept between view recreations, so inflation, view lookups and click
		// listeners happen only once. The bindings below run on every call.
		if (rootView == null) {
			setTitle(requireContext().getString(de.talnolor.common.R.string.haf_title_conn_overview));
			rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_overview, container, false);
			refreshLayout = rootView.findViewById(de.talnolor.common.R.id.swipe_refresh);
			datetimeButton = rootView.findViewById(de.talnolor.common.R.id.button_datetime);
			earlierButton = rootView.findViewById(de.talnolor.android.R.id.button_earlier);
			laterButton = rootView.findViewById(de.talnolor.android.R.id.button_later);
			errorText = rootView.findViewById(de.talnolor.common.R.id.text_connection_error);

			if (refreshLayout != null) {
				// A refresh throws if no search has been made yet.
				refreshLayout.setOnRefreshListener(new ConnectionRefreshListener(searchModel));
				CoroutineUtils.configureSwipeRefresh(refreshLayout);
			}

			if (datetimeButton != null) {
				datetimeButton.setOnClickListener(new TimePickerClickListener(this));
			}

			if (earlierButton != null) {
				earlierButton.setOnClickListener(new EarlierClickListener(this));
			}

			if (laterButton != null) {
				laterButton.setOnClickListener(new LaterClickListener(this));
			}

			CoroutineUtils.configureSwipeRefresh(refreshLayout);
		}

		// These bindings belong to the current view lifecycle, which is why they sit outside the
		// one-time block.
		TextView start = rootView.findViewById(de.talnolor.common.R.id.text_start);
		MutableLiveData startLocation = factory.getDialRequestViewModel().originName;
		if (start != null) {
			CoroutineUtils.bindText(start, this, startLocation);
		}

		TextView target = rootView.findViewById(de.talnolor.common.R.id.text_target);
		MutableLiveData targetLocation = factory.getDialRequestViewModel().destinationName;
		if (target != null) {
			CoroutineUtils.bindText(target, this, targetLocation);
		}

		Button datetime = datetimeButton;
		MutableLiveData dateTime = factory.getDialRequestViewModel().dateTimeText;
		if (datetime != null) {
			CoroutineUtils.bindText(datetime, this, dateTime);
		}

		Button earlier = earlierButton;
		// The earlier and later buttons share the same two flags: showResults decides whether they
		// are enabled and showEmpty whether they are visible.
		MutableLiveData<Boolean> earlierResults = factory.getStore().showResults;
		if (earlier != null) {
			CoroutineUtils.bindEnabled(earlier, this, earlierResults);
		}
		Button later = laterButton;
		MutableLiveData<Boolean> laterResults = factory.getStore().showResults;
		if (later != null) {
			CoroutineUtils.bindEnabled(later, this, laterResults);
		}

		earlier = earlierButton;
		MutableLiveData<Boolean> earlierEmpty = factory.getStore().showEmpty;
		if (earlier != null) {
			CoroutineUtils.bindVisibility(earlier, this, earlierEmpty);
		}
		later = laterButton;
		MutableLiveData<Boolean> laterEmpty = factory.getStore().showEmpty;
		if (later != null) {
			CoroutineUtils.bindVisibility(later, this, laterEmpty);
		}

		Button swipe = datetimeButton;
		// The date-time button is enabled by showProgress and made visible by isEarlierEnabled,
		// which starts as true.
		MutableLiveData<Boolean> showProgress = factory.getStore().showProgress;
		if (swipe != null) {
			CoroutineUtils.bindEnabled(swipe, this, showProgress);
		}

		Button flag = datetimeButton;
		MutableLiveData<Boolean> isEarlierEnabled = factory.getStore().isEarlierEnabled;
		if (flag != null) {
			CoroutineUtils.bindVisibility(flag, this, isEarlierEnabled);
		}

		// The error text takes its visibility from showError and its content from headerText.
		TextView error = errorText;
		MutableLiveData<Boolean> showError = factory.getStore().showError;
		if (error != null) {
			CoroutineUtils.bindVisibility(error, this, showError);
		}

		error = errorText;
		MutableLiveData headerText = factory.getStore().headerText;
		if (error != null) {
			CoroutineUtils.bindText(error, this, headerText);
		}

		// Observing with getViewLifecycleOwner removes these observers when the view's lifecycle
		// is destroyed. This keeps them from piling up on the reused rootView.
		factory.getStore().connectionsData.observe(
				getViewLifecycleOwner(), new ConnectionsObserver(this)
		);
		factory.getStore().isLoading.observe(
				getViewLifecycleOwner(), new RefreshingObserver(this)
		);
		// Error events from the store are handed to ToastObserver, which shows them as toasts.
		CoroutineUtils.observeSingleEvent(
				factory.getStore().errorMessages, this, new ToastObserver(this)
		);

		return rootView;
	}

	@Override
	public void onResume()
	{
		// Both tooltips are requested on every resume. The second is anchored to the date-time
		// button, and TimePickerClickListener marks it as shown once that button is used.
		TooltipHelper helper = getOrCreateHelper();
		if (helper != null) {
			helper.showTooltip(getString(de.talnolor.android.R.string.haf_tooltip_overview_screen_key), 0);
			helper.showTooltip(
					getString(de.talnolor.android.R.string.haf_tooltip_overview_timepicker_key), 2, datetimeButton,
					0, null, 1
			);
		}
		super.onResume();
	}
}
