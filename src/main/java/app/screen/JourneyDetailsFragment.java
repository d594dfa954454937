/*
 * Shows one journey's stops in a RecyclerView, together with message header, footer and info
 * adapters, a swipe-to-refresh control and an entry point for push subscriptions. The journey
 * passed to the constructor drives the flow: onCreate obtains the scoped view models and builds
 * the message adapters, then onCreateView inflates the layout, attaches the adapter and wires the
 * listeners. Load callbacks reach the fragment through LoadDataCallback and DataLoadListener and
 * hand their work to runnables run through AppUtils.runOnUiThread. The refreshing flag is the
 * shared state: JourneyDetailsUiUpdater and RefreshRunnable read it to choose between the
 * adapter's progress row and the swipe indicator. onCreate must run before onCreateView, because
 * setupAdapter reuses the header and footer adapters built there.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.push.ui.AboBoardingFragment;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.StopPickerViewModel;
import app.talnolor.util.AboDatabase;
import app.navigation.TalnolorConfig;
import app.navigation.MapControl;
import app.navigation.ViewNavigator;
import app.display.FragmentRegistry;
import app.display.ProductLine;
import app.ui.list.ConnectionListView;
import app.ui.list.ContextualPresenter;
import app.ui.list.JourneyDetailsAdapter;
import app.callbacks.DataLoadListener;
import app.config.messages.MessageMappingParser;
import app.coroutine.util.CoroutineUtils;
import app.data.push.Journey;
import app.data.push.Stop;
import app.data.push.StopList;
import app.kernel.RequestStatus;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopSequenceHeaderView;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public class JourneyDetailsFragment
		extends Fragment
		implements LoadDataCallback, DataLoadListener, JourneyDetailsAdapter.StopClickHandler {
	/**
	 * The stop that scrollToCurrentStop looks for, matched by location; null disables scrolling.
	 */
	public final Stop selectedStop;
	public Journey journey;
	public RecyclerView recyclerView;
	public JourneyDetailsAdapter adapter;
	public ViewGroup container;
	public StopPickerViewModel viewModel;
	/**
	 * True while a reload is running; isJourneyReady is false during that time, so the map, push
	 * and subscribe actions are disabled.
	 */
	public boolean refreshing;
	/**
	 * Created lazily by JourneyDetailsUiUpdater the first time it finds an adapter.
	 */
	public QuickActions quickActions;
	public final JourneyDetailsScreen scopeOwner;
	/**
	 * Every use here casts callback to JourneyDetailsScreen.ImageLoadTask, so any other
	 * JourneyHost throws ClassCastException.
	 */
	public final JourneyHost callback;
	public StopViewListener itemListener;
	/**
	 * Its map is reset each time this fragment's view is destroyed.
	 */
	public final MapControl stateResetter;

	public SwipeRefreshLayout swipeRefresh;
	public JourneyDirectionView directionView;
	public StopSequenceHeaderView summaryHeader;
	public ContextualPresenter<StopList> footerAdapter;
	public ContextualPresenter<StopList> headerAdapter;
	public ContextualPresenter<StopList> headerInfoAdapter;
	public View pushSetView;
	public final ViewNavigator navigator;

	public JourneyDetailsFragment(ViewNavigator navigation, MapControl mapControl, Journey journey, Stop selectedStop,
			JourneyDetailsScreen owner, JourneyHost host) {
		super();
		this.journey = journey;
		this.selectedStop = selectedStop;
		this.scopeOwner = owner;
		this.callback = host;
		this.navigator = navigation;
		this.stateResetter = mapControl;

		synchronized (FragmentRegistry.getInstance()) {
		}
	}


	/**
	 * Returns null when there is no journey; many checks here use that null to mean the stops are
	 * not loaded.
	 */
	public final StopList getAllStops() {
		return journey != null ? journey.getAllStops() : null;
	}

	/**
	 * Finds the position of the selected stop in adapter.stops and scrolls the list there. If the
	 * adapter already has stops but the RecyclerView has no children yet, it waits for the next
	 * global layout and then runs again.
	 */
	public final void scrollToCurrentStop() {
		int index = -1;
		if (selectedStop != null) {
			for (int i = 0; i < adapter.stops.size(); i++) {
				if (adapter.stops.get(i).options.getLocation().equals(selectedStop.getLocation())) {
					index = i;
					break;
				}
			}
		}

		if (index < 0)
			return;

		final int position = index;
		//postpone for loading the list first
		AppUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adapter.stops.size() > 0 && recyclerView.getChildCount() == 0) {
					// items from the adapter are missing in the view!

					//attach listener to check when all views are laid out
					container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The layout listener removes itself before retrying, so each wait
							// causes exactly one retry.
							container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							scrollToCurrentStop();
						}
					});
				} else {
					// Adds the adapter's offset for item type 6 to the index, e.g. a stop found at
					// index 3 with offset 2 scrolls to position 5.
					recyclerView.getLayoutManager().scrollToPosition(adapter.getOffsetForType(6) + position);
				}
			}
		});
	}

	/**
	 * Uses the same test as QuickActions.isPushEnabled. Checking isJourneyReady before
	 * journey.isSubscribable means a null journey never reaches that call, because getAllStops
	 * then returns null.
	 */
	public final void updateSubscribeVisibility(View root) {
		MainConfig config = TalnolorConfig.instance;
		if (config.hasPushFlag(4) && (config.isJourneyPushModeMatch(2) || config.isJourneyPushModeMatch(1))
				&& isJourneyReady() && journey.isSubscribable()) {
			root.setVisibility(View.VISIBLE);
		} else {
			root.setVisibility(View.GONE);
		}
	}


	public boolean isJourneyReady() {
		return !refreshing && getAllStops() != null;
	}

	/**
	 * Sets the flag before posting the UI update, so the update already shows the progress state.
	 */
	public void startRefresh() {
		refreshing = true;
		updateUi();
	}

	/**
	 * Loads the journey into the stop picker view model with the range starting at stop 0. A
	 * negative initialPosition makes the range end at the last stop, e.g. 12 stops gives toIndex
	 * 11; otherwise the range ends at initialPosition.
	 */
	public void showStopPicker(int initialPosition) {
		StopPickerViewModel viewModel = this.viewModel;
		Journey journey = this.journey;
		// Throws if onCreate has not run yet, because viewModel is only assigned there.
		Objects.requireNonNull(viewModel);
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(journey, "journey");
		viewModel.tripLiveData.setValue(journey);
		viewModel.fromIndex.setValue(0);
		androidx.lifecycle.MutableLiveData<Integer> toIndex = viewModel.toIndex;

		Integer position = initialPosition;
		if (position < 0)
			position = null;

		int intValue;
		if (position != null) {
			intValue = position;
		} else {
			StopList allStops = journey.getAllStops();
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(allStops, "journey.allStops");
			intValue = allStops.getStopCount() - 1;
		}
		toIndex.setValue(intValue);

		// navigate
		AboBoardingFragment aboBoardingFragment = new AboBoardingFragment();

		// With a position, the boarding fragment is never shown; it gets its view model directly
		// and only creates the subscription. Without one, it is shown through the navigator and
		// finds its scope from the arguments.
		if (initialPosition >= 0) {
			androidx.fragment.app.FragmentActivity requiredActivity = requireActivity();
			ViewNavigator navigator = this.navigator;
			// The nested assignment also stores the scope key in aboBoardingFragment.scopeName as
			// a side effect.
			aboBoardingFragment.viewModel = AboDatabase.scopedViewModelProvider(requiredActivity, aboBoardingFragment,
					aboBoardingFragment.scopeName = AboDatabase.talnolorViewModelScopeKey(scopeOwner), requiredActivity.getDefaultViewModelProviderFactory())
					.get(StopPickerViewModel.class);
			aboBoardingFragment.createSubscription(requiredActivity, navigator);
		} else {
			Bundle arguments = new Bundle();
			arguments.putString("ScopedViewModels.scopeName", AboDatabase.talnolorViewModelScopeKey(scopeOwner));
			aboBoardingFragment.setArguments(arguments);
			navigator.showView(aboBoardingFragment, 7);
		}
	}

	/**
	 * Keeps one adapter across view recreations and points it at the current header and footer
	 * adapters. Without a journey it returns before attaching the adapter to the RecyclerView.
	 */
	public final void setupAdapter() {
		if (adapter == null) {
			adapter = new JourneyDetailsAdapter(getActivity(), headerAdapter, footerAdapter);
		} else {
			adapter.headerAdapter = headerAdapter;
			adapter.footerAdapter = footerAdapter;
		}
		if (journey == null)
			return;
		// set required data
		Context context = requireContext();
		adapter.stopStyle = new ProductLine(context, journey, journey.getDetailStyle());

		// set data
		if (journey.hasStopSequenceLoaded())
			adapter.setJourney(getAllStops());

		recyclerView.setAdapter(adapter);

		// setup dependent resources
		setupListeners();
	}

	/**
	 * Called twice during onCreateView: from setupAdapter, while pushSetView is still null, and
	 * again after pushSetView is found. The second call is what wires that view; repeating the
	 * assignments is harmless.
	 */
	public final void setupListeners() {
		if (adapter != null) {
			adapter.pushListener = new StopPickerClickListener();
			adapter.mapListener = new ParentClickListener();
			adapter.stopClickHandler = this;
			adapter.actionHandler = new SettingsWrapper(this);
		}
		if (pushSetView != null) {
			pushSetView.setOnClickListener(new StopPickerClickListener());
		}
	}

	/**
	 * Both helpers go through AppUtils.runOnUiThread, so the load callbacks can call them from any
	 * thread.
	 */
	public final void updateRefreshing() {
		AppUtils.runOnUiThread(new RefreshRunnable(this));
	}

	public final void updateUi() {
		AppUtils.runOnUiThread(new JourneyDetailsUiUpdater(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// make sure the edit view model exists in the scoped store
		androidx.lifecycle.ViewModelStore store = AboDatabase.talnolorViewModelStore(this, requireActivity());
		// Looks up or creates AboEditViewModel under the default ViewModelProvider key in that store,
		// made by the activity's default factory.
		androidx.lifecycle.ViewModel model = new androidx.lifecycle.ViewModelProvider(store, requireActivity().getDefaultViewModelProviderFactory()).get(AboEditViewModel.class);
		AboEditViewModel editViewModel = (AboEditViewModel) model;
		// The same scopeOwner is the source of the scope key that showStopPicker passes to the
		// boarding fragment.
		viewModel = AboDatabase.talnolorViewModelProvider(scopeOwner).get(StopPickerViewModel.class);

		// Without a journey the three message adapters stay null, and setupAdapter passes those
		// nulls on.
		if (journey != null) {
			MessageMappingParser parser = MessageMappingParser.getInstance(requireContext());
			headerAdapter = new ConnectionListView<>(requireContext(), parser.containers.get("JourneyDetailsHeader"), getAllStops());
			footerAdapter = new ConnectionListView<>(requireContext(), parser.containers.get("JourneyDetailsFooter"), getAllStops());
			headerInfoAdapter = new ConnectionListView<>(requireContext(), parser.containers.get("JourneyDetailsHeaderInfo"), getAllStops());
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (nextAnim == 0)
			return super.onCreateAnimation(transit, enter, nextAnim);

		Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				((JourneyDetailsScreen.ImageLoadTask) callback).outer.updateMenuVisibility();
				// Clears restoreOnResume on the outer screen 300 ms after the animation ends; menu
				// visibility is refreshed right away.
				final Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						((JourneyDetailsScreen.ImageLoadTask) callback).outer.restoreOnResume = false;
						h.removeCallbacks(this);
					}
				}, 300);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		Animation down = new AnimationSet(true);
		((AnimationSet) down).addAnimation(anim);

		return down;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigns the field, which shadows the container parameter; scrollToCurrentStop later uses
		// this field's view tree observer.
		this.container = (ViewGroup) inflater.inflate(R.layout.haf_screen_journey_details_container, container, false);

		recyclerView = this.container.findViewById(R.id.rv_journey_details);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		setupAdapter();

		swipeRefresh = this.container.findViewById(de.talnolor.common.R.id.swipe_refresh);
		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(new RefreshListener(this));
			CoroutineUtils.styleSwipeRefresh(swipeRefresh);
			// This is the same condition JourneyDetailsUiUpdater uses to choose the swipe
			// indicator over the adapter's progress row.
			swipeRefresh.setEnabled(TalnolorConfig.instance.isPullOrHybridRefresh() && scopeOwner.canShowTakeAsTrain());
		}

		// Looked up from the root view, so the direction header can live outside this fragment's
		// own layout.
		directionView = this.container.getRootView().findViewById(de.talnolor.common.R.id.journey_details_head);

		pushSetView = this.container.findViewById(de.talnolor.common.R.id.text_journey_set_push);
		if (pushSetView != null) {
			updateSubscribeVisibility(pushSetView);
		}

		summaryHeader = this.container.findViewById(de.talnolor.common.R.id.connection_overview_summary_header);

		setupListeners();

		updateUi();

		return this.container;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The adapter field outlives the view and is reused by setupAdapter, so it is detached
		// from the destroyed RecyclerView here.
		this.stateResetter.resetMap();

		// reset adapter
		recyclerView.setAdapter(null);
	}

	@Override
	public void onLoadingComplete() {
		AppUtils.runOnUiThread(new JourneyDetailsRefresher(this));
	}

	@Override
	public void onLoadingError(RequestStatus state) {
		// The flag is cleared first, so the failed load no longer counts as refreshing even when
		// the method returns early.
		refreshing = false;
		// Stops before any context is used when the lifecycle is below CREATED.
		if (((androidx.lifecycle.LifecycleRegistry) getLifecycle()).getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.CREATED) < 0) {
			return;
		}
		CharSequence errorMessage = CoroutineUtils.getErrorMessage(requireContext(), state);
		if (adapter != null) {
			adapter.errorMessage = errorMessage;
		}

		// A toast appears only when stops are already on screen; with no stops, the UI update
		// shows the error inside the list through showErrorMessage.
		if (getAllStops() != null && isVisible()) {
			CoroutineUtils.showToast(getContext(), errorMessage);
		}

		if (isAdded()) {
			updateUi();
		}
	}

	@Override
	public void onPause() {
		// Stops the adapter's periodic line updates before pausing; onResume starts them again.
		// Both assume onCreateView has created the adapter.
		adapter.lineHolder.cancelUpdates();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Syncs the swipe indicator with refreshing before updates resume.
		updateRefreshing();
		adapter.lineHolder.postUpdate();
	}

	@Override
	public void onItemLoaded(Journey journey) {
		// Hands the newly loaded journey to JourneyDetailsUpdater, run through
		// AppUtils.runOnUiThread.
		AppUtils.runOnUiThread(new JourneyDetailsUpdater(this, journey));
	}

	public interface JourneyHost {

	}

	public interface StopViewListener {
		void onStopClicked(Stop stop, View view);
	}

	// -----------------------------------------------------------------------


	public class StopPickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// -1 opens the picker with the range ending at the last stop, and the boarding screen
			// is shown.
			showStopPicker(-1);
		}
	}

	public class ParentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			((JourneyDetailsScreen.ImageLoadTask) callback).outer.showMap();
		}
	}

	public class QuickActions extends QuickactionView.StateProvider {
		public TalnolorConfig config = TalnolorConfig.instance;

		@Override
		public boolean isMapEnabled() {
			return config.getBoolean("USE_MAPS", true)
					&& !AppUtils.mapCommandHidden
					&& !config.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true);
		}


		@Override
		public boolean isPushEnabled() {
			// Mirrors updateSubscribeVisibility, so the quick action and the subscribe view agree.
			return config.hasPushFlag(4)
					&& (config.isJourneyPushModeMatch(2) || config.isJourneyPushModeMatch(1))
					&& isJourneyReady()
					&& journey.isSubscribable();
		}

	}
}
