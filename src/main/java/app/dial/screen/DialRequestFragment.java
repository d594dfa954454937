/*
 * Main dial screen for starting a connection search, either by dragging one location onto another
 * or by clicking a saved item to route from the current position. On attach it creates the
 * SearchComponents and SearchPresenter that later steps share; onCreateView builds the dial and
 * wires observers for the item list, the avatar face and the loading overlay. Every search goes
 * through startRequest, which builds default request parameters and hands them to the presenter
 * with a RequestCallback. On a result, the callback restarts the search on the presenter, updates
 * the labels and shows the connections overview, while errors show a toast and relayout the drag
 * area.
 */
package app.dial.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.data.push.ConnectionList;
import app.data.push.Resource;
import app.conn.search.BaseSearchService;
import app.data.request.connection.ConnectionRequestFactory;
import app.conn.search.ConnectionRequestParams;
import app.navigation.TalnolorConfig;
import app.connection.search.AppContext;
import app.connection.search.SearchComponents;
import app.connection.search.BaseConnectionSearch;
import app.navigation.AppContextProvider;
import app.connection.search.SearchPresenter;
import app.calrotro.avatar.AvatarViewModel;
import app.connections.overview.ConnectionsOverviewFragment;
import app.connections.overview.ConnectionsViewModel;
import app.connections.overview.ObserveLiveDataRunnable;
import app.core.kidsapp.support.MapHelper;
import app.tooltip.TooltipHelper;
import app.tooltip.TooltipItem;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.planner.request.waehlscheibe.LoadingOverlay;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.view.CircularLayout;
import de.talnolor.utils.AppUtils;

import java.util.Iterator;

public class DialRequestFragment extends ScreenFragment {
    /**
     * Passed as a fixed index from the request listener and the drag callback.
     */
    public static final int DEFAULT_INDEX = 0;

    public DialAdapter adapter;
    public SearchComponents dialViewModel;
    public DragAndDropLayout dragLayout;
    public LoadingOverlay loadingOverlay;
    public SearchPresenter requestController;
    public View view;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created on attach, so the presenter, the back handler and the edit screen opener all
        // refer to the same instance.
        dialViewModel = new SearchComponents(new AppContext(requireContext()));
        requestController = new SearchPresenter((AppContextProvider) requireActivity(), getViewNavigator(), dialViewModel);
        setTitle(requireContext().getString(de.talnolor.common.R.string.haf_title_dial_request));
        // Set so the base screen keeps this fragment alive.
        keepAlive = true;
        BackHandler backHandler = new BackHandler(this);
        // Registers the back handler through a runnable that runs once the fragment is attached.
        runWhenAttached(new FragmentAttachRunnable(this, backHandler));
        // The menu action opens the edit screen with the same SearchComponents, so edits show up
        // here through the shared item LiveData.
        createMenuAction(de.talnolor.common.R.string.haf_action_dial_edit_favorites,
                R.drawable.haf_ic_edit_push, 0,
                new EditScreenOpener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.haf_screen_dial_request, container, false);

        loadingOverlay = view.findViewById(de.talnolor.common.R.id.kids_overlay_waiting);
        loadingOverlay.setText(requireContext().getString(de.talnolor.common.R.string.haf_kids_searching_connection));

        dragLayout = this.view.findViewById(de.talnolor.common.R.id.calrotro_drag_and_drop_container);
        // The dial is only built if the layout contains the drag container; later code still uses
        // the drag layout and the circle without a null check.
        if (dragLayout != null) {
            dragLayout.setDragAndDropEventListener(new RouteCallback(this));
            // Reads the same configuration key as the edit screen, with 5 as the default.
            int maxItemCount = TalnolorConfig.instance.store.getInt("RALNEVIK_MAX_ITEM_COUNT", 5);
            CircularLayout circularLayout = view.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
            circularLayout.setFixedChildCount(maxItemCount);
            circularLayout.setStartAngle(360f / maxItemCount / 2f + 270f);
            adapter = new DialAdapter(getContext(), maxItemCount);
            // Click-to-search can be switched off in configuration; without a listener, item and
            // centre clicks do nothing.
            if (TalnolorConfig.instance.getBoolean("CALROTRO_ENABLE_CLICKSEARCH", true)) {
                adapter.listener = new RequestListener();
            }
            circularLayout.setAdapter(adapter);
            // The avatar can only be placed after layout, when screen positions exist.
            circularLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarPositionListener(this, circularLayout, dragLayout));
        }
        // The overlay observer shows the overlay while the flag is false or null and hides it
        // while the flag is true.
        dialViewModel.getDialRequestViewModel().departure.observe(getViewLifecycleOwner(), new VisibilityObserver(this));
        SearchComponents components = dialViewModel;
        // MapHelper is created lazily and shared with the edit screen through SearchComponents.
        if (components.mapHelper == null) {
            components.mapHelper = new MapHelper();
        }
        components.mapHelper.liveData.observe(getViewLifecycleOwner(), new RequestItemsObserver(this));
        AvatarViewModel.get(requireActivity(), this).pendingAvatar.observe(getViewLifecycleOwner(), new AvatarFaceObserver(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DragAndDropLayout dragAndDropLayout = dragLayout;
        CircularLayout circularLayout = view.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
        // The position listener removes itself after one run, so a new one is registered on each
        // resume to place the avatar again.
        circularLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarPositionListener(this, circularLayout, dragAndDropLayout));

        TooltipHelper tooltipHelper = getOrCreateHelper();
        if (tooltipHelper != null) {
            ShowEmergencyMenuAction showEmergencyMenuAction = new ShowEmergencyMenuAction(this::requireContext);
            String tooltipKey = showEmergencyMenuAction.getTooltipKey();
            // The emergency menu tooltip is offered only if that action is shown in the bar and
            // has a key.
            if (showEmergencyMenuAction.getShowAsActionIfRoom() && tooltipKey != null) {
                TooltipHelper orCreateHelper2 = getOrCreateHelper();
                if (orCreateHelper2 != null) {
                    boolean contained = false;
                    // The loop checks every queued tooltip for the key, so the tooltip is only
                    // queued once.
                    Iterator<TooltipItem> it = orCreateHelper2.tooltipItems.iterator();
                    while (it.hasNext()) {
                        if (tooltipKey.equals(it.next().key)) {
                            contained = true;
                        }
                    }
                    if (!contained) {
                        orCreateHelper2.showTooltip(tooltipKey, 2, null, showEmergencyMenuAction.getItemId(), null, 0);
                    }
                }
            }
            // The dial tooltip is requested on every resume; startRequest marks it as shown once a
            // search begins.
            tooltipHelper.showTooltip(getString(R.string.haf_tooltip_dial_screen_key), 1);
        }
    }

    public class RequestListener implements DialAdapter.ActionListener {
        @Override
        public void onItemClick(RalneVikItem item) {
            // Empty slots pass null and start no search.
            if (item == null) {
                return;
            }
            DialRequestFragment dialRequestFragment = DialRequestFragment.this;
            // A click always routes from the device's current location to the clicked item's
            // location.
            Location items = CoroutineUtils.getCurrentLocation(dialRequestFragment.requireContext());
            Location location = item.getLocation();
            int i = DEFAULT_INDEX;
            dialRequestFragment.startRequest(items, location);
        }

        @Override
        public void onAddClick() {}
    }

    /**
     * Receives the outcome of the first search request that startRequest starts.
     */
    public class RequestCallback implements BaseConnectionSearch.SearchCallback {
        public final DialRequestFragment fragment = DialRequestFragment.this;

        @Override
        public void onError(ConnectionRequestParams requestParams, String error) {
            // The toast appears only while the fragment is visible and the message has text.
            if (isVisible() && !TextUtils.isEmpty(error)) {
                CoroutineUtils.showToast(getContext(), error, 1);
            }
            // The drag layout is refreshed on the UI thread after an error, so a dragged avatar
            // can return to its place.
            AppUtils.runOnUiThread(new RefreshRunnable(this));
        }

        @Override
        public void onResult(ConnectionRequestParams requestParams, boolean isLast) {
            SearchPresenter presenter = requestController;
            // The parameters are stored before the null check, so a null value still replaces the
            // presenter's stored ones before the exception is thrown.
            presenter.requestParams = requestParams;
            if (requestParams == null) {
                throw new RuntimeException("setRequestParams() must be called before any action is performed");
            }
            // Clears the previous location and marks the results as loading before the overview
            // starts observing them.
            presenter.lastLocation = null;
            presenter.locationResults.setValue(Resource.loading(null));
            ConnectionsViewModel connectionsViewModel = presenter.navigationHub.getStore();
            MutableLiveData<Resource<ConnectionList>> connections = presenter.locationResults;
            // The connections store starts observing the presenter's results on the UI thread.
            AppUtils.runOnUiThread(new ObserveLiveDataRunnable(connectionsViewModel, connections));
            presenter.navigationHub.getDialRequestViewModel().updateLabels(presenter.requestParams);
            ConnectionsOverviewFragment overviewFragment = new ConnectionsOverviewFragment(presenter.navigationHub, presenter);
            // The overview shares the presenter, so it reads the same result LiveData that the new
            // search fills.
            presenter.viewNavigation.showView(overviewFragment, 7);
            // replace a still running search by a new one
            BaseSearchService search = presenter.activeSearch;
            // Any earlier search loses its result listener and is cancelled before a new one
            // starts, so old results cannot reach the new overview.
            if (search != null) {
                search.removeListener(presenter.resultListener);
                presenter.activeSearch.cancelAll();
            }
            presenter.startSearch();
            // The new search instance comes from startSearch, which is why this call reads the
            // field again.
            presenter.activeSearch.searchNewConnection();
        }
    }

    /**
     * Used by both click and drag; origin and destination may come from the current location or
     * from item tags.
     */
    public final void startRequest(Location origin, Location destination) {
        TooltipHelper orCreateHelper = getOrCreateHelper();
        if (orCreateHelper != null) {
            // Starting a search marks the dial tooltip as shown.
            orCreateHelper.setTooltipShown(getString(R.string.haf_tooltip_dial_screen_key));
        }
        SearchPresenter controller = requestController;
        RequestCallback callback = new RequestCallback();
        ConnectionRequestParams requestParams = ConnectionRequestFactory.createDefault();
        // Searches always depart from the origin and use the time set by applyRequestTime with a
        // null value.
        requestParams.departFlag = true;
        requestParams.startLocation = origin;
        requestParams.targetLocation = destination;
        requestParams.applyRequestTime(null, false);
        controller.search(this, requestParams, false, callback);
    }
}
