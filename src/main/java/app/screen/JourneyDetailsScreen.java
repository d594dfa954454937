/*
 * Shows one journey's details as a screen that swaps a child fragment between a stop list and a
 * map inside one container. The constructor registers the title, a setup step to run on attach,
 * and the show-map, show-list and refresh menu actions. onCreateView inflates the layout once and
 * reuses it afterwards, and starts a reload through LoadListener when the stop sequence is not
 * loaded yet. showFragment owns the swap and keeps showingMap, the map's parent link and the menu
 * visibility in step. Map content goes through mapViewModel, and each new mapRequest first marks
 * the previous one dirty.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector;
import app.data.push.Journey;
import app.data.push.Stop;
import app.callbacks.DataLoadListener;
import app.display.ViewUtils;
import app.kernel.RequestStatus;
import app.map.focus.FocusState;
import app.map.layer.ZoomMode;
import app.navigation.TalnolorConfig;
import app.net.DefaultTaskFactory;
import app.trm.TrmRequest;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.MapListener;
import app.ui.base.MenuAction;
import app.ui.base.ScreenFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.JourneyDetailsImageView;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.utils.AppUtils;

public class JourneyDetailsScreen extends ScreenFragment implements MapListener
{
	public final MenuAction refreshAction;
	public final SimpleMenuAction showMapAction;
	public final SimpleMenuAction showListAction;
	public boolean showingMap;

	public JourneyDirectionView headView;
	public JourneyDetailsImageView imageView;
	public View takeAsTrainButton;
	public View useAsDepartureButton;
	public View offlineText;

	public Journey journey;
	public MapScreen mapScreen;
	public MapViewModel mapViewModel;
	public FocusState mapRequest;

	public JourneyDetailsFragment listFragment;
	public ViewGroup contentView;
	public boolean restoreOnResume;

	public JourneyDetailsScreen(final Journey journey, final Stop stop)
	{
		super();
		this.journey = journey;

		this.runWhenAttached(new ViewSetupRunnable(this, journey, stop));
		this.deferCall(de.talnolor.common.R.string.haf_title_journey_details);

		// keepAlive is set here; onCreateView relies on it when it reuses the cached contentView
		// instead of inflating again.
		this.keepAlive = true;

		this.showMapAction = createMenuAction(de.talnolor.common.R.string.haf_show_map, de.talnolor.common.R.drawable.haf_action_map, 0, new DeferredRefreshRunnable(this));
		this.showListAction = createMenuAction(de.talnolor.common.R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, 0, new DeferredLoadRunnable(this));

		RefreshMenuAction refreshMenuAction = new RefreshMenuAction(5, new StopSequenceLoader(this));
		addMenuAction(refreshMenuAction);
		this.refreshAction = refreshMenuAction;
	}

	@Override
	public TrmRequest getTooltipController()
	{
		return new TrmRequest(7);
	}

	public JourneyDetailsFragment.StopViewListener createListCallback()
	{
 		return new StopClickListener(this);
	}

	@Override
	public boolean canHandleMapModel(final MapViewModel mapModel)
	{
		// Without a journey there is nothing to plot, so the model is neither stored nor used.
		if (this.journey == null)
		{
			return false;
		}

		this.mapViewModel = mapModel;
		if (this.journey.hasStopSequenceLoaded())
		{
			loadMapContent();
		}

		// hide the screen navigation once attached
		this.runWhenAttached(new FragmentAttachRunnable(this, new ActionHandler() {
			@Override
			public boolean run() {
				((ScreenNavigation) getViewNavigator()).hide();
				return true;
			}
		}));

		// This is true when a map request was just issued or the stops are loaded, even if the
		// view model was null and no request exists yet.
		return this.mapRequest != null || this.journey.hasStopSequenceLoaded();
	}

	public boolean isMapDisabled()
	{
		return false;
	}

	public final void updateMenuVisibility()
	{
		// In map mode, the only action shown is the one that switches back to the list.
		if (this.showingMap)
		{
			this.showMapAction.setVisible(false);
			this.refreshAction.setVisible(false);
			this.showListAction.setVisible(true);
		}
		else
		{
			this.refreshAction.setVisible(TalnolorConfig.instance.isJourneyRefreshEnabled() && this.canShowTakeAsTrain());
			// In list mode this reads listFragment, so it must be set before the menu is refreshed
			// in list mode.
			this.showMapAction.setVisible(TalnolorConfig.instance.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && this.listFragment.isJourneyReady() && !AppUtils.mapCommandHidden);
			this.showListAction.setVisible(false);
		}
	}

	public final void updateDirectionView()
	{
		if (this.headView != null)
		{
			// The destination row is hidden for both a null and an empty destination string.
			boolean hasDestination = this.journey.getDestination() != null && !this.journey.getDestination().isEmpty();
			ViewUtils.setVisibleOrGoneSimple(this.headView.destinationView, hasDestination);
		}
	}

	public boolean isTakeAsTrainAllowed()
	{
		// The setting defaults to "0", so the feature stays off unless the store holds some other
		// value.
		if (TalnolorConfig.instance.store.getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0").equals("0"))
		{
			return false;
		}

		if (!this.journey.hasStopSequenceLoaded())
		{
			return false;
		}

		return this.journey.getAllStops().getTrainInfo() != null;
	}

	public boolean hasAllStops()
	{
		return this.journey != null && this.journey.hasStopSequenceLoaded() && this.journey.getAllStops().isComplete();
	}

	/** Whether the journey is shown from offline data: all its stops are there without the online search method (as the offline text shows). */
	public boolean isOfflineMode()
	{
		return hasAllStops() && MainConfig.instance.getSearchMethod() != 2;
	}

	public boolean canShowTakeAsTrain()
	{
		// The refresh action is hidden for a complete journey only when the config asks for it; a
		// journey with stops still missing keeps it.
		return this.journey != null && (!hasAllStops() || !TalnolorConfig.instance.hideRefreshForCompleteJourney()) && TalnolorConfig.instance.getJourneyDetailsMyTrainMode() != 2;
	}

	public final void cancelMapRequest()
	{
		// The old request is only marked dirty and stays in mapRequest until loadMapContent
		// replaces it.
		if (this.mapRequest != null)
		{
			this.mapRequest.markDirty();
		}
	}

	public final void loadMapContent()
	{
		cancelMapRequest();
		// With no view model yet, no new request is made and mapRequest keeps the dirty one.
		if (this.mapViewModel != null)
		{
			this.mapRequest = this.mapViewModel.addJourney(this.journey, false, ZoomMode.ZOOM_ANIMATED);
		}
	}

	@Override
	public void applyMapModel(final MapViewModel mapModel)
	{
		cancelMapRequest();
	}

	public final void openStopSequence()
	{
		// Stop 0 is both the start location and the origin stop, so the stop sequence must be
		// loaded and non-empty.
		ConnectionRequestParams params = new ConnectionRequestParams(this.journey.getAllStops().getStop(0).getLocation(), null, null);
		params.journey = this.journey;
		params.origin = this.journey.getAllStops().getStop(0);
		ScreenSelector.ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelector.ScreenSelectorBuilder();
		screenSelectorBuilder.requestParams = params;
		screenSelectorBuilder.configuration.limit = 200;
		screenSelectorBuilder.showInNavigation(getViewNavigator(), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// contentView survives onDestroyView, so only the first call inflates and wires the views.
		if (contentView == null)
		{
			this.contentView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_journey_details, container, false);
			this.headView = this.contentView.findViewById(de.talnolor.common.R.id.journey_details_head);

			this.imageView = this.contentView.findViewById(de.talnolor.common.R.id.view_journey_details_image);
			this.takeAsTrainButton = this.contentView.findViewById(de.talnolor.common.R.id.button_journey_details_take_as_my_train);
			this.useAsDepartureButton = this.contentView.findViewById(de.talnolor.common.R.id.button_my_train_use_as_departure);
			this.offlineText = this.contentView.findViewById(de.talnolor.common.R.id.text_offline);

			if (this.takeAsTrainButton != null)
			{
				this.takeAsTrainButton.setOnClickListener(new MyTrainClickListener(this));
			}
			if (this.useAsDepartureButton != null)
			{
				this.useAsDepartureButton.setOnClickListener(new RetryClickListener(this));
			}

			// The image stays hidden until a load supplies an image for it.
			ViewUtils.setVisibleOrGoneSimple(this.imageView, false);
			if (this.journey == null)
			{
				// This dereferences listFragment, so it has to be assigned before the first view
				// creation.
				this.listFragment.startRefresh();
			}
			else if (!this.journey.hasStopSequenceLoaded())
			{
				if (this.headView != null)
				{
					// The destination is hidden until the reload finishes;
					// LoadListener.onItemLoaded then calls updateDirectionView.
					ViewUtils.setVisibleOrGoneSimple(this.headView.destinationView, false);
				}

				this.listFragment.startRefresh();
				this.journey.reload(DefaultTaskFactory.getInstance(this.getContext()), new LoadListener());
			}
			else
			{
				updateDirectionView();
			}
		}
		else
		{
			// When the cached view is reused, leftover child views are cleared so that the replace
			// below starts from an empty container.
			ViewGroup fragmentContainer = contentView.findViewById(de.talnolor.common.R.id.fragment_journeydetails);
			if (fragmentContainer != null)
			{
				fragmentContainer.removeAllViews();
			}
		}
		// The mode active before the view was destroyed is restored, for example the map after
		// returning to this screen.
		if (this.showingMap)
		{
			this.showMap();
		}
		else
		{
			showFragment(this.listFragment, false);
		}

		return contentView;
	}

	public final void showFragment(Fragment fragment, boolean withAnimation)
	{
		FragmentManager fragmentManager = this.getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (this.mapScreen != null)
		{
			// Only a shown map gets this screen as parentScreen; switching to the list clears the
			// link.
			if (fragment == this.mapScreen)
			{
				this.mapScreen.parentScreen = this;
			}
			else
			{
				this.mapScreen.parentScreen = null;
			}
		}
		if (withAnimation)
		{
			fragmentTransaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
		}

		fragmentTransaction.replace(de.talnolor.common.R.id.fragment_journeydetails, fragment);
		fragmentTransaction.commit();
		// Only animated swaps, which here means showMap, set the flag; onResume clears it again.
		this.restoreOnResume = withAnimation;
		this.showingMap = fragment instanceof MapScreen;
		// After an animated swap the menu is not updated here, so showMap leaves the menu actions
		// as they were.
		if (!withAnimation)
		{
			updateMenuVisibility();
		}
	}

	public final void showMap()
	{
		// The map fragment is created once and reused until onDestroy clears it.
		if (this.mapScreen == null)
		{
			boolean highlightTouchedPoi = MainConfig.instance.isHighlightTouchedPoi();
			// the view model scope stays at its default
			this.mapScreen = MapScreen.newInstance("default", 0, true, highlightTouchedPoi);
		}
		Webbug.trackScreen(requireActivity(), "map", new Webbug.Param("type", "routedetails"));
		showFragment(this.mapScreen, true);
		// The view model is fetched only after the map fragment has been committed, and
		// loadMapContent then plots the journey on it.
		this.mapViewModel = MapViewModel.forScreen(requireActivity(), this.mapScreen);
		loadMapContent();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.mapScreen = null;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The pending map request is cancelled and the parent link is dropped so the map no longer
		// points at a screen whose view is gone.
		if (this.mapScreen != null)
		{
			cancelMapRequest();
			this.mapScreen.parentScreen = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Webbug.trackScreen(getActivity(), "route-details");
		// The refresh is posted to the UI thread rather than run inline within onResume.
		AppUtils.runOnUiThread(new JourneyRefreshRunnable(this));
		this.restoreOnResume = false;
	}

	public class LoadListener implements DataLoadListener
	{

		@Override
		public void onLoadingError(RequestStatus status)
		{
			// Load errors are only forwarded to the list fragment; the journey and map stay as
			// they were.
			listFragment.onLoadingError(status);
		}

		@Override
		public void onItemLoaded(Journey newJourney)
		{
			journey = newJourney;
			loadMapContent();
			// Only the first image URL is used. When an image is downloaded, the list fragment is
			// not given the journey in this method.
			if (newJourney.getImageUrls().size() > 0 && imageView != null)
			{
				String imageUrl = newJourney.getImageUrls().get(0);
				imageView.setImageLoadingCallback(new JourneyImageListener(JourneyDetailsScreen.this));
				imageView.new ImageDownloadTask().execute(new String[]{imageUrl});
			}
			else
			{
				listFragment.onItemLoaded(newJourney);
			}
			// This runs for both branches, after the map and list have been handed the new
			// journey.
			AppUtils.runOnUiThread(new JourneyRefreshRunnable(JourneyDetailsScreen.this));
			updateDirectionView();
		}
	}

	/**
	 * Gives the list fragment a JourneyHost that exposes this screen through outer.
	 */
	public class ImageLoadTask implements JourneyDetailsFragment.JourneyHost
	{
		public final JourneyDetailsScreen outer = JourneyDetailsScreen.this;

		public ImageLoadTask()
		{
		}
	}
}
