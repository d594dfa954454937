/*
 * Shows the details of one connection: a header, or a swipeable pager over the surrounding
 * connection list, then the section list with an attribute legend, message lists above and below,
 * a tariff area and a row of quick actions for push alerts, sharing, calendar, map, saving and
 * pinning to a watch. The Builder supplies the connection, the optional list, search service,
 * subscription and flags. onCreate builds the adapters, tariff results and menu actions;
 * onCreateView inflates or reuses the root view and wires listeners; onPause, onStop and
 * onDestroyView undo that wiring. Any change of the displayed connection goes through
 * showConnection, which is reached from pager swipes, search callbacks and reloads started by
 * swipe refresh or the refresh menu entry. A map can either replace the detail container inside
 * this screen or be pushed as a separate screen; both paths share mapViewModel and focus handles,
 * and each handle is marked dirty before it is replaced.
 */
package de.talnolor.ui.planner.screen;

import app.talnolor.util.AboDatabase;
import de.talnolor.data.TalnolorDataTypes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.TabletMapKt;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.config.messages.MessageMappingParser;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.data.push.Section;
import app.data.push.Leg2;
import app.data.push.Leg;
import app.data.push.Selectable;
import app.data.push.Stop;
import app.data.push.Subscription;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.data.push.delegate.RestrictionImpl;
import app.connection.section.ConnectionImpl;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.ConnectionDetails;
import app.push.abo2.AboRepository;
import app.cache.details.OptionsCallback;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.core.data.request.search.SearchListener.RequestType;
import app.export.CalendarExport;
import app.export.JourneyExporter;
import app.coroutine.util.CoroutineUtils;
import app.location.ui.StationTableMode;
import app.map.layer.ZoomMode;
import app.map.focus.FocusState;
import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;
import b.a.navigation.manager.NavigationManager;
import app.navigation.screen.NavigationScreen;
import app.net.NetworkSession;
import app.net.PushManager;
import app.review.ReviewManager;
import app.ui.base.MapListener;
import app.cache.details.DetailsHolder;
import app.ui.base.ScreenFragment;
import app.sot.view.SotLiveView;
import app.sot.view.SotView;
import app.push.abo.DeleteAboTask;
import app.push.abo.PushSyncCallback;
import app.tariff.TariffOverviewAdapter;
import app.tariff.TariffOverviewArgs;
import app.tariff.TariffFragment;
import app.tariff.TicketFactory;
import app.trm.TrmRequest;
import app.ui.list.ActivityBoundAdapter;
import app.ui.list.AttributeAdapter;
import app.ui.list.ConnectionDetailsAdapter;
import app.ui.list.ConnectionListView;
import app.ui.list.ConnectionPagerAdapter;
import app.ui.list.ContextualPresenter;
import app.ui.message.MessageClickListener;
import app.cache.details.BundleResultListener;
import app.cache.details.CancelListener;
import app.cache.details.CheckSubscriptionRunnable;
import app.cache.details.ComputeFlagsRunnable;
import app.cache.details.ConnectionDetailsNextRunnable;
import app.cache.details.ConnectionDetailsRefresher;
import app.cache.details.ConnectionDetailsSupplier;
import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionListUpdateRunnable;
import app.cache.details.ConnectionLoadedRunnable;
import app.cache.details.ConnectionResultHandler;
import app.cache.details.DecrementTabRunnable;
import app.cache.details.DetailsNavigationListener;
import app.cache.details.DismissClickListener;
import app.cache.details.ListPressedRunnable;
import app.cache.details.MapPressedRunnable;
import app.cache.details.PlannerScreenListener;
import app.cache.details.ProgressDismissToastRunnable;
import app.cache.details.ProgressMessageRunnable;
import app.cache.details.PushAlertMenuBuilder;
import app.cache.details.PushSetupSuccessRunnable;
import app.cache.details.RefreshStateRunnable;
import app.cache.details.SaveButtonClickListener;
import app.cache.details.SubscribeRunnable;
import app.cache.details.TariffUpdateListener;
import app.push.ui.PushIntervalScreen;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.AlertViewModel;
import app.screen.JourneyDetailsScreen;
import app.screen.ShareDialog;
import app.display.BackgroundExecutor;
import app.display.ViewUtils;
import app.core.wear.ConnectionSender;
import app.wear.DataItemPathListener;
import app.wear.FailureForwarder;
import app.wear.FavoriteSync;
import app.wear.QuickActionCallback;
import app.wear.QuickActionState;
import app.wear.WearClient;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.utils.AppUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Implements MapListener so that a map screen can hand its view model to canHandleMapModel and
 * applyMapModel; showMapFragment registers this screen as the map's listener.
 */
public class ConnectionDetailsScreen extends ScreenFragment implements MapListener
{
    /**
     * Assigned in the static block rather than in its declaration, so under Java's rules it is not
     * a compile-time constant and is not inlined into code that reads it.
     */
    public static final int DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = 0;
    }

    /**
     * Built in the constructor from the connection list's request parameters. It is null when
     * there is no list or the list carries none. Push abos, tariff views, the header, partial
     * searches and the alternatives search all read it, so each of those must cope with null.
     */
    public final ConnectionRequestParams requestParams;
    /**
     * When null the screen cannot refresh or page: reload only stops the spinner, no search
     * callback is created, and the pager's edge pages load nothing.
     */
    public final BaseSearchService searchService;
    /**
     * Attached to every map screen this screen opens. When that map is destroyed, the observer
     * marks the connection focus dirty, clears the leg and location selection and the flyout on
     * the map's view model, and then removes itself, so the same instance can be attached to the
     * next map screen.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleEventObserver()
    {
        @Override
        public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event)
        {
            if (event == Lifecycle.Event.ON_DESTROY)
            {
                if (mapViewModel != null)
                {
                    if (mapFocus != null)
                        mapFocus.markDirty();
                    MapViewModel model = mapViewModel;
                    AboDatabase.postValueOnUiThread(model.legSelection, null);
                    AboDatabase.postValueOnUiThread(model.locationSelection, null);
                    mapViewModel.showFlyout(null);
                }
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        }
    };
    /**
     * View references found in onCreateView. Any of them stays null when the inflated layout lacks
     * its id, which is why the wiring and teardown code checks most of them before use.
     */
    public ViewPager headPager;
    public CirclePageIndicator headPagerIndicator;
    public ConnectionView connectionHeader;
    public TextView offlineText;
    public CustomListView upperMessageList;
    public TextView noteText;
    public CustomListView lowerMessageList;
    public CustomListView connectionListView;
    public QuickactionView quickActions;
    public ProgressBar tariffProgress;
    public View alternativesButton;
    public View externalContentStickyContainer;
    public SotView sotView;
    public SimpleMenuAction showMapAction;
    public SimpleMenuAction showListAction;
    public ViewGroup rootView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Taken from a provider scoped by scopeName. setupIntervalPush loads an abo into it and then
     * opens PushIntervalScreen with the same scope name, so both screens work on one view model
     * instance.
     */
    public AboEditViewModel aboEditViewModel;
    public AlertViewModel alertViewModel;
    /**
     * Defaults to the key derived for this fragment; when arguments are present the argument value
     * replaces it, and Bundle.getString gives null if that key is missing.
     */
    public String scopeName;
    /**
     * Registered in onResume for the UPDATE_UI action and unregistered in onPause and again in
     * onDestroyView; each broadcast only triggers refreshUi.
     */
    public UpdateReceiver updateReceiver;
    /**
     * Removed from its manager and cleared in onStop; it is not assigned anywhere in this class.
     */
    public NavigationStateListener navigationStateListener;
    public final ViewOptions viewOptions = new ViewOptions();
    public boolean navigateButtonEnabled;
    /**
     * Set from the map screen's owner whenever a map is shown or a leg is tapped; the lifecycle
     * observer and updateMapConnection read it, and both do nothing while it is null.
     */
    public MapViewModel mapViewModel;
    /**
     * Focus handle returned by canHandleMapModel; marked dirty there and in applyMapModel before a
     * new one replaces it.
     */
    public FocusState focusState;
    /**
     * Focus handle returned by updateMapConnection for the current connection; marked dirty before
     * each replacement and when the map is destroyed.
     */
    public FocusState mapFocus;
    public ConnectionDetailsAdapter legendAdapter;
    public ContextualPresenter<Connection> headerAdapter;
    public ContextualPresenter<Connection> footerAdapter;
    /**
     * Date of the connection, taken from the list or from a stored details entry in onCreate;
     * passed to CacheManager.store when the user saves the connection.
     */
    public CalendarDate calendar;
    public ViewGroup detailContainer;
    /**
     * Becomes true only when the show animation ends and false when the hide animation ends. It
     * decides which menu entry updateMenuVisibility offers and whether onCreateView restores the
     * map fragment.
     */
    public boolean mapShown;
    public MapScreen mapScreen;
    /**
     * Volatile because animation listeners and delayed handlers write it. Set from
     * showMapFragment's animate flag, cleared 300 ms after a show or hide animation ends, and
     * cleared in onPause.
     */
    public volatile boolean animating;
    /**
     * The running fetch for a missing tariff. updateTariffs and reload cancel it before replacing
     * it, and loadTariffs drops the reference once results are built.
     */
    public TariffUpdateTask tariffUpdateTask;
    /**
     * Built with tariffGroups from the current connection's tariff in onCreate, loadTariffs and
     * showConnection; updateTariffSection and the quick-action provider read its links.
     */
    public TicketFactory.TariffResult tariffInfo;
    public List<TicketFactory.OfferGroup> tariffGroups;
    /**
     * Created only when a search service exists; added to the service in onCreateView and removed
     * in onDestroyView and onDestroy.
     */
    public ConnectionSearchCallback searchCallback;
    public ConnectionList connectionList;
    /**
     * Initial subscription from the builder; findSubscription keeps preferring it only while the
     * repository still holds its id.
     */
    public Subscription subscription;
    /**
     * Read once in onCreate: when true and the device is online, the connection is reloaded before
     * the first view is built.
     */
    public boolean refreshOnCreate;
    /**
     * When true, openMap and startNavigation hide this screen instead of pushing a new navigation
     * map over it.
     */
    public final boolean finishOnNavigate;
    /**
     * Forces the single-connection header even when a list is present and the details pager is
     * enabled.
     */
    public final boolean noPager;
    /**
     * Read from the context in onCreate; in right-to-left layouts pager page i shows connection
     * count-1-i and the pager's edge pages swap earlier and later loading.
     */
    public boolean rtlLayout;
    public QuickActionStateProvider quickActionState;
    /**
     * Adapter of the head pager, created lazily by updateHeader and reset with the list on each
     * header update or search result.
     */
    public ConnectionPagerAdapter tariffPagerAdapter;
    /**
     * True only when the sticky external-content layout is configured and the tariff offers a web
     * link; showMapFragment then fades that container out together with the details.
     */
    public boolean externalContentSticky = false;
    /**
     * Leg whose stops were incomplete when tapped. While set, handleStopsResult will not start
     * another reload, and onConnectionRefreshed looks for the matching leg in the refreshed
     * connection.
     */
    public Leg2 stopsFallback = null;
    public String partDescription = null;
    /**
     * When true, setupConnectionPush only shows an explanatory dialog and subscribes nothing.
     */
    public boolean subscriptionDisabled = false;
    /**
     * Ensures canPinToWatch starts the watch capability query at most once per screen instance.
     */
    public boolean wearRegistered = false;
    /**
     * Told about every connection that showConnection displays.
     */
    public ConnectionUpdateListener connectionListener;
    /** Set while a reload of the connection runs; ConnectionLoadedRunnable clears it (the offline hint shows meanwhile). */
    public boolean connectionLoading;
    /**
     * The connection shown. Most methods dereference it without checks, so it must not be null
     * once the screen is created; showConnection replaces it.
     */
    public Connection connection;
    /**
     * Lets the menu offer the map entry even when DETAILS_MAP_COMMAND is off.
     */
    public boolean showMapButton;

    /**
     * Private, so screens are built only through Builder, which guarantees the connection is set.
     */
    private ConnectionDetailsScreen(Builder builder)
    {
        connection = builder.connection;
        connectionList = builder.connectionList;
        searchService = builder.searchService;
        subscription = builder.subscription;
        finishOnNavigate = builder.finishOnNavigate;
        showMapButton = builder.showMapButton;
        deferCall(de.talnolor.common.R.string.haf_title_conn_details);
        keepAlive = true;
        noPager = builder.noPager;
        refreshOnCreate = builder.refreshOnCreate;
        // Example: a list without request parameters leaves requestParams null, and the header,
        // tariff views and push abos then receive null parameters.
        requestParams = (connectionList == null || connectionList.getRequestParams() == null) ? null :
                new ConnectionRequestParams(connectionList.getRequestParams());
    }

    /**
     * Posts RefreshStateRunnable with false to the UI thread in every case, then shows the message
     * as a toast only while the screen is visible.
     */
    public static void showMessage(ConnectionDetailsScreen screen, CharSequence message)
    {
        AppUtils.runOnUiThread(new RefreshStateRunnable(screen, false));
        if (screen.isVisible())
            CoroutineUtils.showToast(screen.getContext(), message);
    }

    /**
     * Returns false unless DETAILS_PIN_TO_WATCH_AVAILABLE is on and the connection uses public
     * transport. The capability query is started at most once and is not awaited, so the result
     * reflects QuickActionState.hasConnections at the moment of the call.
     */
    public static boolean canPinToWatch(ConnectionDetailsScreen screen)
    {
        MainConfig config = TalnolorConfig.instance;
        boolean available = false;
        if (config.getBoolean("DETAILS_PIN_TO_WATCH_AVAILABLE", false) && !screen.isIvConnection())
        {
            if (!screen.wearRegistered && AppUtils.hasWearSupport())
            {
                screen.wearRegistered = true;
                Context context = screen.requireContext();
                DetailsHolder listener = new DetailsHolder(screen);
                WearClient.getInstance(context).getCapability("wear_device", new QuickActionCallback(listener));
            }
            available = QuickActionState.hasConnections;
        }
        return available;
    }

    /**
     * Handles a tapped or refreshed leg. A null leg is ignored. A leg with incomplete stops
     * triggers a single reload, and only for a ConnectionImpl; the refreshed connection then comes
     * back through onConnectionRefreshed, which calls this method again with the matching leg.
     */
    public static void handleStopsResult(ConnectionDetailsScreen screen, Leg2 result)
    {
        if (result != null)
        {
            if (!result.isAllStopsAvailable())
            {
                // The null check on stopsFallback stops a second reload when the refreshed leg is
                // still incomplete, so that case ends without further action.
                if (screen.connection instanceof ConnectionImpl && screen.stopsFallback == null)
                {
                    screen.stopsFallback = result;
                    screen.reload();
                }
            } else
            {
                // Complete stops: the fallback is cleared and the journey opens at the leg's
                // departure stop.
                screen.stopsFallback = null;

                JourneyDetailsScreen fragment = new JourneyDetailsScreen(result, result.getDepartureStop());

                screen.getViewNavigator().showView(fragment, 7);
            }
        }
    }

    /**
     * Creates a plain map screen by default. When map swiping is enabled and no section is given,
     * it creates a navigation map with the start/stop button hidden and the details action not
     * acting as back. The title is set on the new screen and, if it already has a parent screen,
     * on that parent as well.
     */
    public static MapScreen createMapScreen(Section section, String title)
    {
        MapScreen screen = MapScreen.newInstance("default");
        if (TalnolorConfig.instance.getBoolean("DETAILS_MAP_SWIPE_ENABLED", false) && section == null)
        {
            screen = new NavigationScreen(null);
            Bundle args = MapScreen.createArguments("default");
            args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", true);
            args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false);
            args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
            screen.setArguments(args);
        }
        screen.title = title;
        ScreenFragment host = screen.parentScreen;
        if (host != null)
            host.setTitle(title);
        return screen;
    }

    /**
     * Hands the refresh to ConnectionDetailsRefresher through AppUtils.runOnUiThread; the
     * broadcast receiver and onResume both use this method.
     */
    public final void refreshUi()
    {
        AppUtils.runOnUiThread(new ConnectionDetailsRefresher(this));
    }

    @Override
    public TrmRequest getTooltipController()
    {
        return new TrmRequest(3);
    }

    /**
     * While a map is shown inside this screen, the bar is allowed unless that map is a navigation
     * map; otherwise the answer depends only on whether this screen itself is a NavigationScreen.
     */
    @Override
    public boolean allowsNavigationBar()
    {
        if (mapShown)
        {
            MapScreen screen = mapScreen;
            if (screen != null)
                return !(screen instanceof NavigationScreen);
        }
        return !((Object) this instanceof NavigationScreen);
    }

    public final Subscription findSubscription()
    {
        AboRepository store = AboRepository.getInstance();
        Subscription current = subscription;
        // Example: when the builder's subscription was deleted from the repository, its id no
        // longer exists and the repository's match for the current connection is returned instead.
        return current != null && store.existsById(current.getId()) ? subscription : store.findByConnection(connection);
    }

    /**
     * Hides this screen when finishOnNavigate is set; otherwise pushes a navigation map whose
     * details action acts as back and whose start/stop button is shown.
     */
    public final void openMap()
    {
        if (finishOnNavigate)
        {
            getViewNavigator().hide();
        } else
        {
            ViewNavigator navNG = getViewNavigator();
            NavigationScreen mapScreen = new NavigationScreen(null);
            Bundle args = MapScreen.createArguments("default");
            args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
            args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true);
            args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
            mapScreen.setArguments(args);
            navNG.showView(mapScreen, 7);
        }
    }

    /**
     * Compares the arrival time on the connection's date, plus CONNECTION_EXPIRATION_TIME minutes
     * (default 120), with the current time.
     */
    public final boolean isConnectionExpired(Connection con)
    {
        CalendarDate start = new CalendarDate(con.getCalendar().getDate(), con.getArrivalStop().getArrivalTime());
        CalendarDate now = new CalendarDate();
        // Example: an arrival at 14:00 with the default of 120 counts as expired from just after
        // 16:00 on the same day.
        return start.getTotalMinutes() + MainConfig.instance.store.getInt("CONNECTION_EXPIRATION_TIME", 120) < now.getTotalMinutes();
    }

    /**
     * Needs background navigation, the connection being known to the cache's connection holder,
     * and the manager currently navigating; the navigate button and the navigation listener both
     * use this test.
     */
    public final boolean canNavigate(NavigationManager m)
    {
        return TalnolorConfig.instance.isNavigationBackground() && CacheManager.getConnectionHolder().find(connection) != null && m.navigating;
    }

    /**
     * True for walk-only, bike-only and car-only connections; these exclude pinning to a watch
     * and, when configured, push alerts.
     */
    public final boolean isIvConnection()
    {
        return connection.getGisType() == TalnolorDataTypes.ConnectionGisType.WALKONLY ||
                connection.getGisType() == TalnolorDataTypes.ConnectionGisType.BIKEONLY ||
                connection.getGisType() == TalnolorDataTypes.ConnectionGisType.CARONLY;
    }

    /**
     * Called by the map: returns false while no connection exists; otherwise it replaces the focus
     * handle with one zooming animatedly to the connection and marks the details as visible on the
     * model.
     */
    @Override
    public boolean canHandleMapModel(MapViewModel posViewModel)
    {
        Connection con = connection;
        if (con == null)
            return false;
        if (focusState != null)
            focusState.markDirty();
        focusState = posViewModel.addConnectionWithFocus(con, ZoomMode.ZOOM_ANIMATED);
        posViewModel.connectionDetailsVisible = true;
        return true;
    }

    /**
     * Push is hidden only when PUSH_HIDE_FOR_IV_CONNECTIONS is on and the connection is walk-,
     * bike- or car-only.
     */
    public final boolean isPushHidden()
    {
        return TalnolorConfig.instance.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false)
                && isIvConnection();
    }

    /**
     * True only in request mode 3 with a list marked modified; isRefreshEnabled then disables
     * refreshing.
     */
    public final boolean isCachedList()
    {
        if (TalnolorConfig.instance.getRequestMode() == 3)
        {
            ConnectionList list = connectionList;
            if (list != null && list.isModified())
                return true;
        }
        return false;
    }

    /**
     * Refresh needs the REFRESH_DETAIL_SCREEN_ENABLED flag, a request mode other than 2 and a list
     * that is not a modified cached one.
     */
    public final boolean isRefreshEnabled()
    {
        TalnolorConfig config = TalnolorConfig.instance;
        return config.getBoolean("REFRESH_DETAIL_SCREEN_ENABLED", false) && config.getRequestMode() != 2 && !isCachedList();
    }

    /**
     * Asks the list whether it contains the key it assigns to the current connection; false
     * without a list.
     */
    public final boolean hasIntervalPush()
    {
        ConnectionList list = connectionList;
        return list != null && list.contains(list.getKeyOf(connection));
    }

    /**
     * Builds offer groups and the tariff result synchronously from the connection's current tariff
     * and shows the tariff section without progress.
     */
    public final void loadTariffs()
    {
        Context context = getContext();
        // Returns before touching views when the fragment has no context, as happens after a late
        // tariff task callback.
        if (context == null) return;

        tariffUpdateTask = null;
        tariffGroups = TicketFactory.createOfferGroups(context, connection.getTariff(), connection);
        tariffInfo = TicketFactory.createTariffResult(context, connection.getTariff(), true, connection);

        updateTariffSection(false);
    }

    /**
     * Releases this screen's map focus and clears the location selection and flyout when the map
     * gives the model back.
     */
    @Override
    public void applyMapModel(MapViewModel posViewModel)
    {
        if (focusState != null)
        {
            focusState.markDirty();
        }
        if (posViewModel != null)
        {
            AboDatabase.postValueOnUiThread(posViewModel.locationSelection, null);
            posViewModel.showFlyout(null);
        }
    }

    /**
     * Hands the connection and request parameters to the navigation manager, marks the navigate
     * button active, then either hides this screen or opens a navigation map, and tracks the
     * start.
     */
    public final void startNavigation(NavigationManager manager)
    {
        manager.updateConnection(connection, requestParams, this);
        quickActions.setNavigateButtonState(true);
        if (finishOnNavigate)
        {
            getViewNavigator().hide();
        } else
        {
            NavigationScreen mapScreen = new NavigationScreen(null);
            Bundle args = MapScreen.createArguments("default");
            args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
            args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true);
            args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
            mapScreen.setArguments(args);
            // The map focus is updated and the observer attached before the map is shown, so the
            // lifecycle observer can clear selections once that map is destroyed.
            updateMapConnection(connection);
            mapScreen.getLifecycle().addObserver(lifecycleObserver);
            getViewNavigator().showView(mapScreen, 7);
        }
        Webbug.trackEvent("navigation-started");
    }

    /**
     * The connection key is null without a list. A null abo ends with the subscribe error and
     * opens nothing.
     */
    public final void setupIntervalPush()
    {
        ConnectionList list = connectionList;
        String connectionKey = list == null ? null : list.getKeyOf(connection);
        IntervalPushAbo abo = PushManager.createIntervalAbo(requireContext(), connection, requestParams, false, connectionKey);
        if (abo == null)
        {
            CoroutineUtils.showSubscribeError(getContext(), false);
            return;
        }
        // Loading the abo first matters: PushIntervalScreen opens with the same scope name and
        // edits the abo already present in the shared view model.
        aboEditViewModel.loadAbo(abo, true);
        PushIntervalScreen screen = PushIntervalScreen.newInstance(scopeName, null);
        getViewNavigator().showView(screen, 7);
    }

    /**
     * Stops with a dialog when subscriptions are disabled and with a toast when the connection is
     * already expired. With no interval scope the abo is built here and a null abo ends with an
     * error; with a scope, SubscribeRunnable receives a null abo along with the scope. The
     * subscription itself runs on the background executor.
     */
    public final void setupConnectionPush(String pushIntervalScope)
    {
        if (subscriptionDisabled)
        {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DismissClickListener.INSTANCE);
            builder.show();
            return;
        }
        if (isConnectionExpired(connection))
        {
            CoroutineUtils.showToastRes(getContext(), de.talnolor.common.R.string.haf_navigation_reminder_expiration_message, 0);
            return;
        }
        ConnectionPushAbo abo;
        if (pushIntervalScope == null)
        {
            abo = PushManager.createConnectionAbo(getContext(), connection, requestParams, true);
            if (abo == null)
            {
                CoroutineUtils.showSubscribeError(getContext(), false);
                return;
            }
        } else
        {
            abo = null;
        }
        BackgroundExecutor.EXECUTOR.execute(new SubscribeRunnable(this, abo, pushIntervalScope));
    }

    /**
     * Builds a network session and a progress dialog whose cancellation is handed to
     * CancelListener with that session, then starts DeleteAboTask with the newly created
     * connection abo. Its callbacks only post runnables to the UI thread for progress, error and
     * success; success also tracks the subscription.
     */
    public final void registerConnectionPush()
    {
        NetworkSession session = PushManager.createSession(getContext());
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setOnCancelListener(new CancelListener(session));
        final Subscription sub = PushManager.createConnectionAbo(getContext(), connection, requestParams, true);
        if (sub == null)
        {
            CoroutineUtils.showSubscribeError(getContext(), false);
            return;
        }
        new DeleteAboTask(getContext(), session).start(sub, new ConnectionDetailsOwner()
        {
            @Override
            public void onStart()
            {
                AppUtils.runOnUiThread(new ProgressMessageRunnable(this, progressDialog));
            }

            @Override
            public void onError(CharSequence message)
            {
                AppUtils.runOnUiThread(new ProgressDismissToastRunnable(this, progressDialog, message));
            }

            @Override
            public void onSuccess()
            {
                AppUtils.runOnUiThread(new PushSetupSuccessRunnable(this, progressDialog));
                CoroutineUtils.trackSubscription(1, sub);
            }
        });
    }

    /**
     * Cancels any pending tariff fetch first so a stale tariff cannot be applied over the reloaded
     * connection. With a search service it asks for a refresh; without one it only stops the swipe
     * spinner, because no result will ever clear it.
     */
    public void reload()
    {
        if (tariffUpdateTask != null)
            tariffUpdateTask.cancel(true);
        tariffUpdateTask = null;
        // Loading until ConnectionLoadedRunnable applies the fresh connection.
        connectionLoading = searchService != null;
        if (searchService != null)
            searchService.refreshConnection(connection);
        else if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    /**
     * Assigns the connection before anything else, because the tariff builders, updateTariffs and
     * the adapters all read the field. The legend adapter rebuilds its views from scratch, header
     * and footer messages are reset, the tablet map refreshes, and the map focus moves only while
     * a map screen exists.
     */
    public final void showConnection(Connection conn)
    {
        connection = conn;
        tariffInfo = TicketFactory.createTariffResult(requireContext(), conn.getTariff(), true, conn);
        tariffGroups = TicketFactory.createOfferGroups(requireContext(), conn.getTariff(), conn);
        updateTariffs();

        // Order matters here: the adapter takes the new connection, loads its progress items, and
        // only then clears and rebuilds its view list before refreshing.
        ConnectionDetailsAdapter adapter = legendAdapter;
        adapter.config = conn;
        adapter.progressManager.loadItems(conn);
        adapter.views.clear();
        adapter.buildViews(adapter.views);
        legendAdapter.refresh();
        headerAdapter.setConnection(conn);
        headerAdapter.refresh();
        footerAdapter.setConnection(conn);
        footerAdapter.refresh();
        refreshUi();
        TabletMapKt.getTabletMapActivity(this).refresh();

        if (connectionListener != null)
            connectionListener.onConnectionChanged(connection);

        if (mapScreen != null)
            updateMapConnection(conn);
    }

    /**
     * Resolves the view-model scope, registers for the subscription-complete fragment result, and
     * builds every adapter and menu action before any view exists, because onCreateView reads
     * legendAdapter.views and the menu actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scopeName = AboDatabase.talnolorViewModelScopeKey(this);
        Bundle args = getArguments();
        // With arguments that lack the scope key, getString yields null and replaces the derived
        // default.
        if (args != null)
            scopeName = args.getString("ScopedViewModels.scopeName");
        aboEditViewModel = AboDatabase.viewModelProvider(requireActivity(), this, scopeName).get(AboEditViewModel.class);
        alertViewModel = AboDatabase.talnolorViewModelProvider(this).get(AlertViewModel.class);

        FragmentResultManager.INSTANCE.registerListener("connDetailSubscriptionComplete", this, new BundleResultListener(this));

        rtlLayout = AppUtils.isRtl(requireContext());

        // Created with the current connection here, so onCreateView can read the product-line
        // views it builds.
        legendAdapter = new ConnectionDetailsAdapter(requireActivity(), TabletMapKt.getTabletMapActivity(this), getViewNavigator(), connection);

        MessageMappingParser parser = MessageMappingParser.getInstance(getContext());

        this.headerAdapter = new ConnectionListView<>(getContext(), parser.containers.get("ConnectionDetailsHeader"), connection);
        this.footerAdapter = new ConnectionListView<>(getContext(), parser.containers.get("ConnectionDetailsFooter"), connection);

        // The search callback and the adapter's section provider exist only with a search service.
        if (searchService != null)
        {
            searchCallback = new ConnectionSearchCallback();
            legendAdapter.sectionProvider = new OptionsCallback(searchService, this);
        }

        tariffInfo = TicketFactory.createTariffResult(requireContext(), connection.getTariff(), true, connection);
        tariffGroups = TicketFactory.createOfferGroups(requireContext(), connection.getTariff(), connection);

        // The date comes from the list when one is given, otherwise from a stored entry of type
        // ConnectionDetails; any other stored entry yields null, and an unstored connection leaves
        // calendar unset.
        if (connectionList != null)
        {
            calendar = connectionList.getCalendar();
        } else if (CacheManager.isStored(connection))
        {
            CacheEntry cacheEntry = CacheManager.getStoredConnections().get(connection);
            calendar = cacheEntry instanceof ConnectionDetails ? ((ConnectionDetails) cacheEntry).getDate() : null;
        }

        updateReceiver = new UpdateReceiver();

        // The refresh menu entry appears only in hybrid or button refresh mode, with refresh
        // enabled and a search service to run it.
        if (TalnolorConfig.instance.isHybridOrButtonRefresh() && isRefreshEnabled() && searchService != null)
        {
            addMenuAction(new RefreshMenuAction(10, this::reload));
        }
        if (TalnolorConfig.instance.getBoolean("DETAILS_EXPORT_COMMAND", false))
        {
            createMenuAction(de.talnolor.common.R.string.haf_details_export, de.talnolor.android.R.drawable.haf_action_share, 5,
                             this::shareConnection);
        }
        // Both map and list entries are always created; updateMenuVisibility decides which one
        // shows.
        showMapAction = createMenuAction(de.talnolor.common.R.string.haf_show_map, de.talnolor.common.R.drawable.haf_action_map,
                                         5, new MapPressedRunnable(this));
        showListAction = createMenuAction(de.talnolor.common.R.string.haf_show_list,
                                          de.talnolor.android.R.drawable.haf_action_connection, 5, new ListPressedRunnable(this));

        updateMenuVisibility();

        // Requires the online check so an offline start keeps the passed connection instead of
        // failing a reload.
        if (refreshOnCreate && AppUtils.isOnline(requireContext()))
            reload();
    }

    /**
     * The root view is inflated once and kept. When it is reused after a view teardown, it is
     * first detached from its previous parent. Everything after that branch, including tariff and
     * header updates and all listener wiring, runs on every view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        quickActionState = new QuickActionStateProvider();
        if (rootView == null)
        {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_details, container, false);
            detailContainer = rootView.findViewById(de.talnolor.common.R.id.view_connection_detail_container);
            // Swipe refresh works only when the detail container in the layout is itself a
            // SwipeRefreshLayout; otherwise swipeRefresh stays null and reload only asks the
            // search service.
            if (detailContainer instanceof SwipeRefreshLayout) {
                swipeRefresh = (SwipeRefreshLayout) detailContainer;
            } else {
                swipeRefresh = null;
            }

            connectionHeader = rootView.findViewById(de.talnolor.common.R.id.connection_detail_head);
            connectionHeader.setWalkInfoVisible(false);

            connectionListView = rootView.findViewById(de.talnolor.common.R.id.list_connection);
            upperMessageList = rootView.findViewById(de.talnolor.android.R.id.rt_upper_message_list);
            lowerMessageList = rootView.findViewById(de.talnolor.common.R.id.rt_lower_message_list);

            noteText = rootView.findViewById(de.talnolor.common.R.id.text_note);
            quickActions = rootView.findViewById(de.talnolor.common.R.id.connection_detail_navigation_quickactions);
            tariffProgress = rootView.findViewById(de.talnolor.common.R.id.progress_load_tariffs);

            CustomListView legendList = rootView.findViewById(de.talnolor.common.R.id.connection_detail_legend_list);
            // Legend entries are the union of the top attributes of every product-line view. Keys
            // are attribute ids in a LinkedHashMap, so a shared attribute keeps its first position
            // and holds the last object seen: lines with {x, y} and {y, z} give x, y, z.
            if (legendList != null)
            {
                ConnectionDetailsAdapter legendAdapter = this.legendAdapter;
                Map<Object, Attribute> allAttributes = new LinkedHashMap<>();

                // collect the attributes of all product lines shown in the list
                for (View v : legendAdapter.views)
                {
                    if (v instanceof ExpandView && ((ExpandView) v).contentView instanceof ProductLineView) {
                        List<Selectable<Attribute>> attrListList = ((ProductLineView) ((ExpandView) v).contentView).topAttributes;
                        for (Selectable<Attribute> s : attrListList) {
                            Attribute a = (Attribute) s.getItem();
                            allAttributes.put(a.getId(), a);
                        }
                    }
                }

                AttributeCollection<Attribute> attrListCol = new AttributeCollection<>();

                for (Attribute attr : allAttributes.values())
                {
                    AttributeNode<Attribute> attrNode = new AttributeNode<>(attr, new RestrictionImpl(-1, -1, null));
                    attrListCol.items.add(attrNode);
                }

                // No attributes at all hides the legend list instead of giving it an empty
                // adapter.
                if (attrListCol.size() == 0) {
                    legendList.setVisibility(View.GONE);
                } else {
                    AttributeAdapter legendAttrAdapter = new AttributeAdapter(getContext(), attrListCol, null);
                    legendList.setAdapter(legendAttrAdapter);
                }
            }

            View sotLayout = rootView.findViewById(de.talnolor.common.R.id.sot_hint_layout);
            sotView = new SotLiveView(sotLayout);
            // Bound to the connection list even when it is null.
            sotView.bind(connectionList);

            offlineText = rootView.findViewById(de.talnolor.common.R.id.text_offline);

            alternativesButton = rootView.findViewById(de.talnolor.common.R.id.button_show_alternatives);
            if (alternativesButton != null) {
                alternativesButton.setOnClickListener(new AlternativesClickListener());
            }
        } else if (rootView.getParent() != null)
        {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Re-run on each view creation, so a tariff fetch can start again when the tariff is still
        // missing.
        updateTariffs();

        headPager = rootView.findViewById(de.talnolor.common.R.id.connection_detail_head_pager);
        headPagerIndicator = rootView.findViewById(de.talnolor.common.R.id.connection_detail_head_pager_indicator);
        updateHeader();

        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new RefreshListener());
            CoroutineUtils.styleSwipeRefresh(swipeRefresh);
        }

        quickActionState = new QuickActionStateProvider();

        // Each of these listeners is cleared again in onDestroyView so the views do not call back
        // into a screen without views.
        legendAdapter.listener = new LegendAdapterListener();
        connectionListView.setAdapter(legendAdapter);
        connectionListView.setOnItemClickListener(new ItemClickListener());

        if (upperMessageList != null) {
            upperMessageList.setAdapter(headerAdapter);
            upperMessageList.setOnItemClickListener(new MessageClickListener(getContext()));
        }

        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(footerAdapter);
            lowerMessageList.setOnItemClickListener(new MessageClickListener(getContext()));
        }

        if (quickActions != null)
        {
            quickActions.setQuickActionState(quickActionState);
            quickActions.setPushListener(new PushClickListener());
            quickActions.setExportListener(new ShareClickListener());
            quickActions.setCalendarListener(new CalendarClickListener());
            quickActions.setMapListener(new MapClickListener());
            quickActions.setSaveListener(new SaveClickListener());
            quickActions.setExtContentTariffsListener(new TariffLinkClickListener());
            quickActions.setWearListener(new WearClickListener());
        }

        // Restores the map without animation when it was shown before the view was recreated.
        if (mapShown)
            showMapFragment(false);
        // Paired with removeListener in onDestroyView, so each view lifetime holds one
        // registration.
        if (searchService != null)
            searchService.addListener(searchCallback);
        return rootView;
    }

    /**
     * Drops the map reference and deregisters the search callback once more in case onDestroyView
     * did not run.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mapScreen = null;
        if (searchService != null && searchCallback != null)
            searchService.removeListener(searchCallback);
    }

    /**
     * Clears every listener wired in onCreateView, unregisters the update receiver, detaches the
     * pager listeners and the indicator, and removes the search callback.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (quickActions != null)
        {
            quickActions.setPushListener(null);
            quickActions.setExportListener(null);
            quickActions.setCalendarListener(null);
            quickActions.setMapListener(null);
            quickActions.setNavigateListener(null);
            quickActions.setSaveListener(null);
            quickActions.setWearListener(null);
            quickActions.setExtContentTariffsListener(null);
        }
        if (legendAdapter != null)
            legendAdapter.listener = null;

        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
        }
        if (connectionListView != null) {
            connectionListView.setOnItemClickListener(null);
        }
        if (lowerMessageList != null) {
            lowerMessageList.setOnItemClickListener(null);
        }
        if (upperMessageList != null) {
            upperMessageList.setOnItemClickListener(null);
        }

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);

        if (headPager != null)
            headPager.clearOnPageChangeListeners();
        if (headPagerIndicator != null)
            headPagerIndicator.setViewPager(null);
        if (searchService != null && searchCallback != null)
            searchService.removeListener(searchCallback);
    }

    /**
     * Cancels the legend's progress updates before the base pause, stops listening for UI update
     * broadcasts, and clears the animating flag.
     */
    @Override
    public void onPause()
    {
        legendAdapter.progressManager.cancelUpdates();
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
        animating = false;
    }

    /**
     * Tracks the screen, records a review event, refreshes the UI, restarts progress updates when
     * the legend uses recoloring, and registers for UPDATE_UI broadcasts again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "tripplanner-details");
        ReviewManager reviewManager = ReviewManager.getInstance(requireContext());
        reviewManager.registerEvent(3);
        refreshUi();
        if (legendAdapter.perlRecoloring)
        {
            legendAdapter.progressManager.postUpdate();
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver,
                new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    /**
     * Attaches the navigation observer on every start and re-enables the map menu entry.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        AboDatabase.attachNavigationObserver(this, new DetailsNavigationListener(this));
        showMapAction.setEnabled(true);
    }

    /**
     * Detaches the navigation listener from its manager and forgets it; a new one must be created
     * for later events.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (navigationStateListener != null)
        {
            navigationStateListener.manager.removeListener(navigationStateListener);
        }
        navigationStateListener = null;
    }

    /**
     * Chooses between the pager over the whole list and the single connection header. The
     * indicator is visible only with the details pager enabled, and stays invisible rather than
     * gone when there is no list.
     */
    public final void updateHeader()
    {
        if (headPagerIndicator != null && TalnolorConfig.instance.isDetailsPagerEnabled())
            headPagerIndicator.setVisibility(connectionList != null ? View.VISIBLE : View.INVISIBLE);
        else
            ViewUtils.setVisible(headPagerIndicator, false);

        // The pager is used only with a list, the details pager enabled and noPager off; the
        // adapter is created once and reset with the list on each call.
        if (connectionList != null && TalnolorConfig.instance.isDetailsPagerEnabled() && !noPager)
        {
            if (tariffPagerAdapter == null)
            {
                tariffPagerAdapter = new ConnectionPagerAdapter(requireContext());
                if (headPager != null)
                    headPager.setAdapter(tariffPagerAdapter);
            }
            tariffPagerAdapter.setConnections(connectionList);
            tariffPagerAdapter.notifyDataSetChanged();
            // Finds the shown connection by identity; the last match wins, and a connection
            // missing from the list leaves the pager on the first position.
            int initialPos = 0;
            for (int i = 0; i < connectionList.getCount(); i++)
            {
                if (connection == connectionList.getConnection(i))
                {
                    initialPos = i;
                }
            }
            // With an earlier page and scroll paging, page 0 is the loading page for earlier
            // results, so every connection sits one page further right.
            if (connectionList.hasEarlierPage() && TalnolorConfig.instance.isScrollPagingEnabled())
            {
                initialPos = initialPos + 1;
            }
            // Example: five connections, shown connection at index 2 with an earlier page gives
            // initialPos 3 and reversedPos 5-1-3 = 1; an RTL layout selects page 1.
            int reversedPos = connectionList.getCount() - 1 - initialPos;

            if (headPager != null)
            {
                headPager.setCurrentItem(rtlLayout ? reversedPos : initialPos);
                headPager.addOnPageChangeListener(new ConnectionPageChangeListener());
                headPager.setVisibility(View.VISIBLE);
            }
            if (headPagerIndicator != null)
            {
                headPagerIndicator.setVisibility(View.VISIBLE);
                headPagerIndicator.setViewPager(headPager);
            }
            if (connectionHeader != null)
                connectionHeader.setVisibility(View.GONE);
        } else
        {
            // Without the pager, the header shows the connection with the request parameters and
            // becomes visible.
            if (headPager != null)
                headPager.setVisibility(View.GONE);
            if (connectionHeader != null)
            {
                connectionHeader.setConnection(requestParams, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
                connectionHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the share dialog with the arrival stop's location and the arrival time on the
     * connection's date; nothing is shown when the dialog could not be built.
     */
    public final void shareConnection()
    {
        Context context = requireContext();
        Connection con = connection;
        Stop arrivalStop = con.getArrivalStop();
        Location location = arrivalStop.getLocation();
        CalendarDate departureDate = con.getCalendar();
        int date = departureDate.getDate();
        int arrivalTime = con.getArrivalStop().getArrivalTime();
        CalendarDate time = new CalendarDate(date, arrivalTime);
        Dialog dialog = new ShareDialog(context, con, location, time).dialog;
        if (dialog != null)
            dialog.show();
    }

    /**
     * Shows the map inside this screen by replacing the child fragment, then hides the detail
     * container. With animation, the container fades and MapShowAnimationListener sets mapShown
     * when the fade ends; without animation the container is hidden at once and mapShown is left
     * as it is.
     */
    public final void showMapFragment(boolean animate)
    {
        // The map screen is created once, with the current title, and reused until onDestroy
        // clears it.
        if (mapScreen == null)
        {
            mapScreen = createMapScreen(null, title);
        }

        // The view model belongs to this map screen; the observer and the focus update must follow
        // so closing the map releases that focus.
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
        mapScreen.getLifecycle().addObserver(lifecycleObserver);
        updateMapConnection(connection);
        mapScreen.mapListener = this;

        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate)
            transaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
        transaction.replace(de.talnolor.common.R.id.fragment_connection_detail, mapScreen);
        // commitAllowingStateLoss lets this run after the fragment's state has been saved, as
        // happens when onCreateView restores the map.
        transaction.commitAllowingStateLoss();

        if (detailContainer != null)
        {
            if (animate)
            {
                Animation anim = AnimationUtils.loadAnimation(getContext(), de.talnolor.android.R.anim.haf_fade_out);
                anim.setAnimationListener(new MapShowAnimationListener(detailContainer));
                detailContainer.startAnimation(anim);
            } else
            {
                detailContainer.setVisibility(View.GONE);
            }

            // The sticky external-content button lives outside the detail container, so it is
            // faded or hidden separately when it is in use.
            if (externalContentSticky && externalContentStickyContainer != null)
            {
                if (animate)
                {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), de.talnolor.android.R.anim.haf_fade_out);
                    anim.setAnimationListener(new AnimationEndListener(false));
                    externalContentStickyContainer.startAnimation(anim);
                } else
                {
                    ViewUtils.setVisible(externalContentStickyContainer, false);
                }
            }
        }

        s.c.a.d.t.h.INSTANCE.setNavigationBannerVisibility(requireActivity(), !(mapScreen instanceof NavigationScreen));
        // animating mirrors the animate flag; the animation listener clears it 300 ms after the
        // fade ends.
        animating = animate;

        Webbug.trackScreen(requireActivity(), "map",
                           new Webbug.Param("type", "tripdetails"));
    }

    /**
     * On the first call the ViewStub is inflated. Since an inflated stub leaves the hierarchy,
     * later calls find subscription_state_message instead. The icon and text are set only when one
     * of the two lookups succeeds.
     */
    public final void showSubscriptionState(View view, String text, int iconRes)
    {
        View messageView;
        if (view.findViewById(de.talnolor.common.R.id.stub_subscription_state_message) != null)
        {
            messageView = ((ViewStub) view.findViewById(de.talnolor.common.R.id.stub_subscription_state_message)).inflate();
        } else
        {
            messageView = view.findViewById(de.talnolor.common.R.id.subscription_state_message);
        }
        if (messageView != null)
        {
            ((ImageView) messageView.findViewById(de.talnolor.android.R.id.attribute_icon)).setImageResource(iconRes);
            ((TextView) messageView.findViewById(de.talnolor.android.R.id.attribute_text)).setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the tariff asynchronously only when the connection has none and the refresh mode is
     * CON_DETAILS. The section first switches to progress, any running task is cancelled, and
     * TariffUpdateListener receives the result. In every other case tariffs are built at once from
     * whatever tariff the connection has.
     */
    public final void updateTariffs()
    {
        if (connection.getTariff() == null && TalnolorConfig.instance.getTariffRefreshMode() == MainConfig.TariffRefreshMode.CON_DETAILS)
        {
            updateTariffSection(true);
            if (tariffUpdateTask != null)
                tariffUpdateTask.cancel(true);
            tariffUpdateTask = new TariffUpdateTask(this, requireContext(), new TariffUpdateListener(this));
            tariffUpdateTask.execute(connection);
        } else
        {
            loadTariffs();
        }
    }

    /**
     * Recomputes which of the two menu entries is visible; called when the map show or hide
     * animation ends and in onCreate.
     */
    public final void updateMenuVisibility()
    {
        if (!mapShown)
        {
            // The map menu entry is offered only while the list is shown, DETAILS_MAP_COMMAND is
            // on (or the builder asked for it) and maps are not disabled. The list entry is offered only while the map is shown.
            showMapAction.setVisible(!(!(showMapButton || TalnolorConfig.instance.getBoolean("DETAILS_MAP_COMMAND", false)) || AppUtils.mapDisabled));
            showListAction.setVisible(false);
        } else
        {
            showListAction.setVisible(!AppUtils.mapDisabled);
            showMapAction.setVisible(false);
        }
    }

    /**
     * Replaces the map focus with one for the given connection; a navigation map gets no zoom,
     * other maps zoom with animation. Without a map view model the old focus is only marked dirty.
     */
    public final void updateMapConnection(Connection c)
    {
        if (mapFocus != null)
            mapFocus.markDirty();

        if (mapViewModel != null)
            mapFocus = mapViewModel.addConnectionWithFocus(c, mapScreen instanceof NavigationScreen ?
                    ZoomMode.NONE : ZoomMode.ZOOM_ANIMATED);
    }

    /**
     * TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY picks the sticky or the inline button. The sticky
     * container is looked up and stored on every call. Nothing else changes unless both the button
     * and the container exist. The link is read only when contentTariff is true, so callers may
     * pass null otherwise.
     */
    public final void updateExternalContentButton(ExternalLink link, boolean contentTariff)
    {
        boolean externalContentButtonSticky = TalnolorConfig.instance.getBoolean("TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY", false);
        Button externalContentButton = rootView.findViewById(externalContentButtonSticky ? de.talnolor.common.R.id.button_external_content_sticky :
                                                                    de.talnolor.android.R.id.button_external_content);
        View externalContentButtonStickyContainer = rootView.findViewById(
                de.talnolor.common.R.id.button_external_content_sticky_container);
        externalContentStickyContainer = externalContentButtonStickyContainer;

        if (externalContentButton != null && externalContentButtonStickyContainer != null)
        {
            // The sticky state is recorded only for a content tariff; showMapFragment relies on it
            // to hide the container with the details.
            externalContentSticky = externalContentButtonSticky && contentTariff;
            if (!contentTariff)
            {
                ViewUtils.setVisible(externalContentButtonSticky ? externalContentButtonStickyContainer : externalContentButton, false);
            } else
            {
                externalContentButton.setText(link.getText());

                ViewUtils.setVisible(externalContentButtonSticky ? externalContentStickyContainer : externalContentButton, true);

                externalContentButton.setOnClickListener(new app.cache.details.TariffLinkClickListener(this, link));
            }
        }
    }

    /**
     * Each visible update builds a new overview adapter from tariffGroups and the tariff's zones;
     * it is called with true only when groups exist and the primary link is not a web link.
     */
    public final void updateTariffInfoBox(boolean visible)
    {
        RecyclerView infoBoxRecyclerView = rootView.findViewById(de.talnolor.common.R.id.list_tariff_infobox_groups);
        if (infoBoxRecyclerView != null)
        {
            if (visible)
            {
                infoBoxRecyclerView.setVisibility(View.VISIBLE);

                TariffOverviewAdapter adapter = new TariffOverviewAdapter(getContext(), new TariffOverviewArgs(requireActivity(), getViewNavigator(), connection, requestParams));

                adapter.updateItems(tariffGroups, connection.getTariff().getZones());

                infoBoxRecyclerView.setAdapter(adapter);
            } else
            {
                infoBoxRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the online tariff list when visible, the result has an online tariff and
     * DETAILS_TARIFF_LIST_MODE is not OFF; the offline tariff button follows the same rule with
     * the offline flag.
     */
    public final void updateTariffList(boolean visible)
    {
        RecyclerView recyclerView = rootView.findViewById(de.talnolor.common.R.id.list_overview_tariff);
        MainConfig config = MainConfig.instance;
        MainConfig.TariffListMode tariffListMode = config.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED);
        if (recyclerView != null)
        {
            if (visible && tariffInfo.hasOnlineTariff && tariffListMode != MainConfig.TariffListMode.OFF)
            {
                recyclerView.setVisibility(View.VISIBLE);

                // The simple tariff layout makes the list background transparent.
                if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE)
                {
                    Context context = requireContext();
                    recyclerView.setBackgroundColor(context.getColor(de.talnolor.common.R.color.haf_transparent));
                }

                recyclerView.setAdapter(PushManager.createTariffListScreen(requireActivity(), getViewNavigator(), tariffInfo, false, null, tariffListMode));
            } else
            {
                recyclerView.setVisibility(View.GONE);
            }
        }

        Button showTariffListBtn = rootView.findViewById(de.talnolor.common.R.id.button_show_tariff_list);
        if (showTariffListBtn != null)
        {
            if (visible && tariffInfo.hasOfflineTariff && tariffListMode != MainConfig.TariffListMode.OFF)
            {
                showTariffListBtn.setOnClickListener(new TariffOverviewClickListener("tariff-overview-pressed"));
                showTariffListBtn.setVisibility(View.VISIBLE);
            } else
            {
                showTariffListBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With progress, all tariff views are hidden and the spinner shows. Otherwise a web primary
     * link shows the external button; groups without such a link show the info box; the list is
     * offered only when there are no groups. Example: no link and two groups shows the info box
     * and hides the list; zero groups leave the list to updateTariffList's own tests.
     */
    public final void updateTariffSection(boolean showProgress)
    {
        if (showProgress)
        {
            updateExternalContentButton(null, false);
            updateTariffInfoBox(false);
            updateTariffList(false);
            ViewUtils.setVisible(tariffProgress, true);
        } else
        {
            ExternalLink link = tariffInfo.primaryLink;
            boolean tariffGroupsExist = tariffGroups.size() > 0;
            boolean contentTariff = link != null && PushManager.isWebLinkType(link.getType());
            boolean showTariffGroups = !contentTariff && tariffGroupsExist;
            boolean unreadableGroups = !tariffGroupsExist;

            updateExternalContentButton(link, contentTariff);
            updateTariffInfoBox(showTariffGroups);
            updateTariffList(unreadableGroups);
            ViewUtils.setVisible(tariffProgress, false);
        }

        // Reapplies the quick-action state so actions that depend on the new tariff, such as
        // external content, are recomputed.
        quickActions.setQuickActionState(quickActionState);
    }

    /**
     * Builder for the ConnectionDetailsScreen
     */
    public static class Builder
    {
        /**
         * Defaults describe a stand-alone connection: no search service, list or subscription,
         * pager allowed, no refresh on create, and navigation opening a map over this screen.
         */
        public BaseSearchService searchService = null;
        public ConnectionList connectionList = null;
        public boolean noPager = false;
        public boolean refreshOnCreate = false;
        public Subscription subscription = null;
        public boolean finishOnNavigate = false;
        /** Offers the map entry of the menu even where DETAILS_MAP_COMMAND is off (a stored connection). */
        public boolean showMapButton = false;
        /**
         * Mandatory and fixed; every other field can be set freely before build.
         */
        public final Connection connection;

        public Builder(Connection connection)
        {
            this.connection = connection;
        }

        public ConnectionDetailsScreen build()
        {
            return new ConnectionDetailsScreen(this);
        }
    }

    /**
     * Searches the trip anew from the section on (a partial search): from the section's departure
     * stop to the request's target, leaving the given minutes before (earlier) or after (later)
     * the section departs, and shows the connections found as the alternatives do.
     */
    public void startPartialSearch(Connection connection, int sectionIndex, boolean earlier, int minutes)
    {
        // The section's departure stop becomes both the new origin and the source of the search
        // time.
        Stop departure = connection.getSection(sectionIndex).getDepartureStop();
        CalendarDate sectionTime = new CalendarDate(connection.getCalendar().getDay(), departure.getDepartureTime());
        // Example: a section leaving at 9:00 with earlier true and 15 minutes yields 8:45; with
        // earlier false it yields 9:15.
        CalendarDate searchTime = new CalendarDate(sectionTime.getMinutes() + (earlier ? -minutes : minutes));
        // The request's target is preferred; without request parameters or a target, the
        // connection's arrival location is used.
        Location target = requestParams != null && requestParams.targetLocation != null ? requestParams.targetLocation : connection.getArrivalStop().getLocation();
        ConnectionRequestParams rp = new ConnectionRequestParams(departure.getLocation(), target, searchTime, true);
        // The result screen is prepared and shown first, and the request runs only when it reports
        // ready.
        ConnectionGroupNavigator cgf = new ConnectionGroupNavigator(null, true);
        cgf.prepare();
        getViewNavigator().showView(cgf, 7);
        cgf.runWhenReady(new ConnectionListUpdateRunnable(cgf, rp));
    }

    /**
     * Searches alternatives for the whole connection using its request parameters, with the same
     * prepare, show and run-when-ready order as the partial search.
     */
    public class AlternativesClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ConnectionGroupNavigator cgf = new ConnectionGroupNavigator(null, true);
            cgf.prepare();
            getViewNavigator().showView(cgf, 7);
            ConnectionRequestParams rp = ConnectionRequestParams.forConnection(requestParams, connection);
            cgf.runWhenReady(new ConnectionListUpdateRunnable(cgf, rp));
        }
    }

    /**
     * Opens the secondary tariff link for this connection; the quick action that calls it is
     * offered only while that link exists.
     */
    public class TariffLinkClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ExternalLink link = tariffInfo.secondaryLink;
            link.setConnection(connection, requestParams);
            PushManager.openLink(requireActivity(), link,
                               ConnectionDetailsScreen.this.getViewNavigator(),
                               "tariffcontent-bar-pressed");
        }
    }

    /**
     * Any local broadcast with the UPDATE_UI action only refreshes the UI; the intent's extras are
     * not read.
     */
    public class UpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            refreshUi();
        }
    }

    /**
     * Example traces: event 0 or 3 updates the navigate button state, event 18 first posts a
     * details refresh and then updates it, and every other event returns true with no change.
     */
    public class NavigationStateListener implements NavigationListener
    {
        /**
         * The manager whose state canNavigate checks and from which onStop removes this listener.
         */
        public NavigationManager manager;

        @Override
        public boolean onNavigationEvent(NavigationEvent navigationEvent)
        {
            // only events 0, 3 and 18 change the navigate button state; 18 also reloads the details
            int ordinal = navigationEvent.ordinal();
            if (ordinal != 0 && ordinal != 3)
            {
                if (ordinal != 18)
                    return true;
                AppUtils.runOnUiThread(new ConnectionDetailsRefresher(ConnectionDetailsScreen.this));
            }
            // The result is shown on the button and kept in navigateButtonEnabled.
            boolean navigable = canNavigate(manager);
            quickActions.setNavigateButtonState(navigable);
            navigateButtonEnabled = navigable;
            return true;
        }

        @Override
        public void onProgressChanged(int i, int i2)
        {
        }
    }

    /**
     * The push registration's callback: its runnables reach the screen through it.
     */
    public abstract class ConnectionDetailsOwner implements PushSyncCallback
    {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
    }

    /** What the header's connection view offers: navigation only for a connection not yet past. */
    public static class ViewOptions
    {
        public boolean navigable;
    }

    /**
     * Pairs a label with an action; toString returns only the label.
     */
    public static class ListItem
    {
        public final String label;
        public final Runnable action;

        public ListItem(String label, Runnable action)
        {
            this.label = label;
            this.action = action;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    /**
     * Sets the sticky external-content container to the given visibility once its animation ends.
     */
    public class AnimationEndListener implements Animation.AnimationListener
    {
        public final boolean show;

        public AnimationEndListener(boolean show)
        {
            this.show = show;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            ViewUtils.setVisible(externalContentStickyContainer, show);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }
    }

    /**
     * Finishes hiding the map: marks it hidden, switches the menu back to the map entry, and
     * clears animating after a further 300 ms.
     */
    public class MapHideAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationEnd(Animation animation)
        {
            mapShown = false;
            updateMenuVisibility();

            // reset the animating flag a little after the animation has ended
            final Handler handler = new Handler();
            // The runnable removes itself from its handler after running; only the delayed reset
            // of animating has an effect.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animating = false;
                    handler.removeCallbacks(this);
                }
            }, 300L);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }
    }

    /**
     * Finishes showing the map: hides the backing detail view, marks the map as shown, switches
     * the menu to the list entry, and clears animating 300 ms later.
     */
    public class MapShowAnimationListener implements Animation.AnimationListener
    {
        public final ViewGroup backingView;

        public MapShowAnimationListener(ViewGroup backingView)
        {
            this.backingView = backingView;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            backingView.setVisibility(View.GONE);
            mapShown = true;
            updateMenuVisibility();

            // reset the animating flag a little after the animation has ended
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animating = false;
                    handler.removeCallbacks(this);
                }
            }, 300L);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }
    }

    /**
     * Attached to the legend adapter in onCreateView and removed in onDestroyView; it exposes only
     * this screen.
     */
    public class LegendAdapterListener implements ActivityBoundAdapter.Listener
    {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
    }

    /**
     * Implemented by whoever wants to follow the shown connection; showConnection calls it after
     * the adapters are updated.
     */
    public interface ConnectionUpdateListener
    {
        void onConnectionChanged(Connection connection);
    }

    /**
     * Answers the quick-action view's questions from configuration and the current tariff;
     * updateTariffSection and onCreateView hand it to the view.
     */
    public class QuickActionStateProvider extends QuickactionView.StateProvider
    {
        public final TalnolorConfig cfg = TalnolorConfig.instance;
        /**
         * Starts false, so isNavigateEnabled stays false until this is set true.
         */
        public boolean navigationAvailable = false;

        @Override
        public String getExternalContentText()
        {
            ExternalLink link = tariffInfo.secondaryLink;
            return link != null ? link.getText() : null;
        }

        @Override
        public boolean isCalendarEnabled()
        {
            return cfg.getBoolean("DETAILS_SAVE_CALENDAR", false);
        }

        /**
         * The export quick action appears only when the export menu command is off and at least
         * one channel is available. Example with defaults: email is on, so export is enabled
         * regardless of SMS support.
         */
        @Override
        public boolean isExportEnabled()
        {
            boolean haveEmail = cfg.getBoolean("EXPORT_DIALOG_EMAIL", true);

            return !cfg.getBoolean("DETAILS_EXPORT_COMMAND", false) && (haveEmail ||
                    cfg.getBoolean("EXPORT_DIALOG_SMS", true) && AppUtils.canSendSms(requireContext()) ||
                    cfg.getBoolean("EXPORT_DIALOG_CALENDAR", true) ||
                    cfg.getBoolean("EXPORT_DIALOG_LOCATION", false));
        }

        @Override
        public boolean isExternalContentEnabled()
        {
            return tariffInfo.secondaryLink != null;
        }

        /**
         * The map quick action needs maps on and not disabled, and is withheld when
         * DETAILS_MAP_COMMAND already puts the map into the menu.
         */
        @Override
        public boolean isMapEnabled()
        {
            return cfg.getBoolean("USE_MAPS", true) && !AppUtils.mapDisabled
                    && !cfg.getBoolean("DETAILS_MAP_COMMAND", false);
        }

        /**
         * Requires both background navigation support and navigationAvailable.
         */
        @Override
        public boolean isNavigateEnabled()
        {
            return cfg.isNavigationBackground() && navigationAvailable;
        }

        /**
         * Enabled when push mode 1 or 2 is enabled, or interval push is enabled together with the
         * new push activation, and push is not hidden for this connection type.
         */
        @Override
        public boolean isPushEnabled()
        {
            return (cfg.isPushModeEnabled(1) || cfg.isPushModeEnabled(2) || (cfg.isIntervalPushEnabled() && cfg.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false))) && !isPushHidden();
        }

        /**
         * Saving needs a reconstruction key on the connection and stored connections enabled.
         */
        @Override
        public boolean isSaveEnabled()
        {
            return connection.getReconstructionKey() != null && cfg.getBoolean("ENABLE_STORED_CONNECTIONS", false);
        }

        /**
         * Delegates to canPinToWatch, which may start the one-time capability query as a side
         * effect.
         */
        @Override
        public boolean isWearEnabled()
        {
            return canPinToWatch(ConnectionDetailsScreen.this);
        }
    }

    /**
     * Maps pager pages to connections and turns the two edge pages into requests for earlier or
     * later results.
     */
    public class ConnectionPageChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Reacts only when the pager rests exactly on a page, which happens when
         * positionOffsetPixels is 0; partial scroll frames are ignored.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            ConnectionList list = connectionList;
            if (list == null) return;
            // only react once the pager has settled on a page
            if (positionOffsetPixels != 0) return;

            // The leading loading page shifts positions by one, so page 0 becomes -1.
            if (list.hasEarlierPage() && TalnolorConfig.instance.isScrollPagingEnabled())
            {
                position--;
            }
            // Position -1 is the page before the first connection and position count is the page
            // after the last; in RTL these swap, so -1 loads later and count loads earlier.
            // Without a search service both edges do nothing.
            if (position == -1)
            {
                // scrolled onto the page before the first connection
                if (searchService != null)
                {
                    if (rtlLayout)
                        searchService.loadLater();
                    else
                        searchService.loadEarlier();
                }
            } else if (position == connectionList.getCount())
            {
                // scrolled onto the page after the last connection
                if (searchService != null)
                {
                    if (rtlLayout)
                        searchService.loadEarlier();
                    else
                        searchService.loadLater();
                }
            } else
            {
                // Example: five connections in RTL, page 1 shows connection 3. showConnection runs
                // only when the connection actually changes, so resting on the same page does not
                // rebuild anything.
                int reversed = connectionList.getCount() - 1 - position;
                Connection conn = connectionList.getConnection(rtlLayout ? reversed : position);
                if (connection != conn)
                {
                    showConnection(conn);
                }
            }
        }

        @Override
        public void onPageSelected(int position)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }

    /**
     * Dispatches on the tapped view's tag: a Leg2 opens its stops, a Leg opens a map zoomed to
     * that leg, and a Stop opens the location screen. A missing view or any other tag does
     * nothing.
     */
    public class ItemClickListener implements CustomListView.OnItemClickListener
    {
        @Override
        public void onItemClick(ViewGroup group, View v, int pos)
        {
            CalendarDate time = null;
            Object obj = v == null ? null : v.getTag();
            // Leg2 is tested before Leg, so a tag that is both opens the journey's stops.
            if (obj instanceof Leg2)
            {
                handleStopsResult(ConnectionDetailsScreen.this, (Leg2) obj);
            } else if (obj instanceof Leg)
            {
                // A new map screen is created for every tap, with the connection focused and the
                // lifecycle observer attached like any other map.
                Leg section = (Leg) obj;

                MapScreen mapScreen = MapScreen.newInstance("default");
                mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
                mapScreen.getLifecycle().addObserver(lifecycleObserver);
                updateMapConnection(connection);

                // Zooms to the route points when the leg is loaded and has points; otherwise it
                // zooms to the bounds of the departure and arrival stops.
                if (section.isLoaded() && !section.getRoute().getPoints().isEmpty()) {
                    GeoPoint[] points = section.getRoute().getPoints().toArray(new GeoPoint[0]);
                    mapViewModel.applyZoom(new ZoomPositionBuilder().setBounds(points));
                } else {
                    mapViewModel.applyZoom(new ZoomPositionBuilder().setBounds(section.getDepartureStop().getLocation().getPoint(), section.getArrivalStop().getLocation().getPoint()));
                }

                getViewNavigator().showView(mapScreen, 7);
            } else if (obj instanceof Stop)
            {
                // With MAIN_MAST_SUPPORT on, a stop that has a main mast opens the main mast's
                // location instead.
                Stop stop = (Stop) obj;
                ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
                Location loc = stop.getLocation();
                if (TalnolorConfig.instance.getBoolean("MAIN_MAST_SUPPORT", false) && loc.getMainMast() != null) {
                    loc = loc.getMainMast();
                }
                Context context = screen.requireContext();
                LocationScreen.TabConfig tabConfig = new LocationScreen.TabConfig(null, StationTableMode.INFO);

                // The time is the arrival time on the connection's date when it is set, otherwise
                // the departure time; example: arrival -1 and departure 605 uses 605. With
                // neither, it is the current time only when REQUEST_NOW_SETS_NOW_MODE is off, else
                // null.
                if (stop.getArrivalTime() > -1) {
                    time = new CalendarDate(screen.connection.getCalendar().getDate(), stop.getArrivalTime());
                } else if (stop.getDepartureTime() > -1) {
                    time = new CalendarDate(screen.connection.getCalendar().getDate(), stop.getDepartureTime());
                } else if (!TalnolorConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    time = new CalendarDate();
                }

                LocationScreen tabscreen = AboDatabase.openLocationScreen(context, tabConfig, loc, time);
                screen.getViewNavigator().showView(tabscreen, 7);
            }
        }
    }

    /**
     * Swipe refresh runs reload, which stops the spinner itself when there is no search service.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh()
        {
            reload();
        }
    }

    public class TariffOverviewClickListener implements View.OnClickListener
    {
        public TariffOverviewClickListener(String eventName)
        {
        }

        /**
         * Tracks the fixed event and opens the tariff screen for the connection and request
         * parameters.
         */
        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("tariff-overview-pressed");
            TariffFragment tariffScreen = new TariffFragment(connection, requestParams);
            getViewNavigator().showView(tariffScreen, 7);
        }
    }

    /**
     * Tracks the tap and picks one of two push flows by DETAILS_NEW_PUSH_ACTIVATION: the alert
     * menu is built on the background executor, or the details supplier runs asynchronously with
     * ConnectionResultHandler handling its result.
     */
    public class PushClickListener implements View.OnClickListener
    {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("push-pressed");
            if (TalnolorConfig.instance.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false))
            {
                BackgroundExecutor.EXECUTOR.execute(new PushAlertMenuBuilder(ConnectionDetailsScreen.this));
            } else
            {
                ConnectionDetailsSupplier supplier = new ConnectionDetailsSupplier(ConnectionDetailsScreen.this);
                CoroutineUtils.launchAsync(supplier, new ConnectionResultHandler(this));
            }
        }
    }

    public class MapClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("map-pressed");
            showMapFragment(true);
        }
    }

    /**
     * Toggles whether the connection is stored, with an undo option on deletion.
     */
    public class SaveClickListener implements View.OnClickListener
    {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        /**
         * Stores the connection with its date, marks the save button and confirms with a snackbar
         * on the detail container.
         */
        public final void storeConnection()
        {
            CacheManager.store(connection, calendar);
            quickActions.setSaveButtonState(true);
            CoroutineUtils.makeSnackbar(detailContainer, de.talnolor.common.R.string.haf_toast_connection_stored, -1).show();
        }

        /**
         * A stored connection is removed and a snackbar offers undo through
         * SaveButtonClickListener. An expired one is not stored and only a toast explains why.
         * Otherwise the connection is stored at once, or, with STORED_CONNECTIONS_SHOW_DIALOG on,
         * ComputeFlagsRunnable runs on the background executor instead.
         */
        @Override
        public void onClick(View v)
        {
            if (CacheManager.isStored(connection))
            {
                Webbug.trackEvent("mytrips-deleted");
                CacheManager.getStoredConnections().remove(connection);
                quickActions.setSaveButtonState(false);

                Snackbar snackbar = CoroutineUtils.makeSnackbar(detailContainer, de.talnolor.common.R.string.haf_toast_connection_erased, 0);
                snackbar.setAction(de.talnolor.common.R.string.haf_undo, new SaveButtonClickListener(this));
                snackbar.show();
            } else if (isConnectionExpired(connection))
            {
                Webbug.trackEvent("mytrips-saved");
                CoroutineUtils.showToastRes(getContext(), de.talnolor.common.R.string.haf_toast_connection_not_stored_expired, 0);
            } else
            {
                Webbug.trackEvent("mytrips-saved");
                if (TalnolorConfig.instance.getBoolean("STORED_CONNECTIONS_SHOW_DIALOG", false))
                {
                    BackgroundExecutor.EXECUTOR.execute(new ComputeFlagsRunnable(SaveClickListener.this));
                } else if (!CacheManager.isStored(connection))
                {
                    storeConnection();
                }
            }
        }
    }

    /**
     * Holds the navigation manager that the click tests against.
     */
    public class NavigateClickListener implements View.OnClickListener
    {
        public final NavigationManager manager;

        public NavigateClickListener(NavigationManager manager)
        {
            this.manager = manager;
        }

        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("navigate-pressed");
            ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
            // Connections in the past are ignored entirely.
            if (!AboDatabase.isInPast(screen.connection))
            {
                // Already navigating this connection opens the map; navigating something else
                // first asks whether to stop; otherwise CheckSubscriptionRunnable runs on the
                // background executor.
                if (screen.canNavigate(manager))
                {
                    screen.openMap();
                } else if (manager.navigating)
                {
                    s.c.a.d.t.h.INSTANCE.showStopDialog(screen.getContext(), true, new PlannerScreenListener(screen, manager));
                } else
                {
                    BackgroundExecutor.EXECUTOR.execute(new CheckSubscriptionRunnable(screen, manager));
                }
            }
        }
    }

    /**
     * Exports the connection as a calendar entry through JourneyExporter.
     */
    public class CalendarClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("calendar-pressed");
            Context context = requireContext();
            JourneyExporter.exportJourney(context, new CalendarExport(connection));
        }
    }

    /**
     * Tracks the tap and opens the same share dialog as the export menu entry.
     */
    public class ShareClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("share-pressed");
            shareConnection();
        }
    }

    /**
     * Sends the connection to the watch and reports the outcome: a snackbar on success and a toast
     * on error.
     */
    public class WearClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Webbug.trackEvent("pin2watch-pressed");
            FavoriteSync.instance.sendConnection(connection, new WearClient.Callback()
            {
                @Override
                public void onResult(Object result)
                {
                    CoroutineUtils.makeSnackbar(rootView, de.talnolor.common.R.string.haf_details_send_to_wear_confirm, -1).show();
                }

                @Override
                public void onError(int errorCode)
                {
                    CoroutineUtils.showToastRes(getContext(), de.talnolor.common.R.string.haf_error_connection_not_sent_to_wear, 0);
                }
            });
        }
    }

    /**
     * Receives the search service's callbacks for this screen; most of them post runnables to the
     * UI thread.
     */
    public class ConnectionSearchCallback extends SearchHandler
    {
        public final ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;

        /**
         * Shows the search-cancelled string through showMessage, which also posts the
         * refresh-state runnable with false.
         */
        @Override
        public void onStart()
        {
            ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
            showMessage(screen, screen.requireContext().getString(de.talnolor.common.R.string.haf_search_cancelled));
        }

        /**
         * Turns the request status into a message and shows it through showMessage.
         */
        @Override
        public void onResult(RequestStatus error)
        {
            ConnectionDetailsScreen screen = ConnectionDetailsScreen.this;
            showMessage(screen, CoroutineUtils.getErrorMessage(screen.getContext(), error));
        }

        /**
         * Handles a refreshed connection: optionally sends it to the watch, posts
         * ConnectionLoadedRunnable to apply it, and, while a stops fallback is pending, looks for
         * the matching leg.
         */
        @Override
        public void onConnectionRefreshed(Connection pConn, ConnectionList list)
        {
            Leg2 s2 = null;
            // The watch update reads the device's data items and lets the path listener or failure
            // forwarder act on the main thread.
            if (canPinToWatch(ConnectionDetailsScreen.this))
            {
                FavoriteSync favorite = FavoriteSync.instance;
                WearClient client = WearClient.getInstance(favorite.context);
                ConnectionSender sender = new ConnectionSender(favorite, pConn, client, null);
                com.google.android.gms.wearable.DataClient dataClient = client.dataClient;
                com.google.android.gms.tasks.Task task = dataClient.getDataItems();
                DataItemPathListener pathListener = new DataItemPathListener(client, "/talnolor/dashboard/connection_phone", sender);
                Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, pathListener);
                task.addOnFailureListener(executor, new FailureForwarder(client, sender));
            }

            AppUtils.runOnUiThread(new ConnectionLoadedRunnable(this, list, pConn));

            // The match is the first leg departing from the same station number at the same
            // departure time as the pending leg.
            Section fallback = stopsFallback;
            if (fallback != null)
            {
                Stop dest = fallback.getDepartureStop();
                for (int i = 0; i < pConn.getSectionCount(); i++)
                {
                    if (pConn.getSection(i) instanceof Leg2)
                    {
                        Leg2 ms = (Leg2) pConn.getSection(i);
                        if (ms.getDepartureStop().getLocation().getStationNumber() == dest.getLocation().getStationNumber() &&
                                ms.getDepartureStop().getDepartureTime() == dest.getDepartureTime())
                        {
                            s2 = ms;
                            break;
                        }
                    }
                }
                final Leg2 found = s2;
                // Posted even when no leg matched; handleStopsResult ignores null, and
                // stopsFallback then stays set.
                AppUtils.runOnUiThread(() -> handleStopsResult(ConnectionDetailsScreen.this, found));
                return;
            }
        }

        /**
         * Posts RefreshStateRunnable with false when a search ends, and with true when one starts.
         */
        @Override
        public void onSearchFinished(RequestType searchType)
        {
            AppUtils.runOnUiThread(new RefreshStateRunnable(ConnectionDetailsScreen.this, false));
        }

        @Override
        public void onSearchStarted(RequestType searchType)
        {
            AppUtils.runOnUiThread(new RefreshStateRunnable(ConnectionDetailsScreen.this, true));
        }

        /**
         * Only two request types act: ordinal 3 posts ConnectionDetailsNextRunnable and ordinal 4
         * posts DecrementTabRunnable. Other types are ignored.
         */
        @Override
        public void onResult(RequestType searchType, ConnectionList connectionList)
        {
            int ordinal = searchType.ordinal();
            if (ordinal != 3)
            {
                if (ordinal == 4)
                {
                    AppUtils.runOnUiThread(new DecrementTabRunnable(this));
                }
            } else
            {
                AppUtils.runOnUiThread(new ConnectionDetailsNextRunnable(this));
            }
        }

        /**
         * Returns the last index holding the shown connection by identity, or the given position
         * when it is absent. Example: passing 7 with the connection at index 2 gives 2.
         */
        public final int findConnectionIndex(int position)
        {
            for (int i = 0; i < connectionList.getCount(); i++)
            {
                if (connectionList.getConnection(i) == connection)
                {
                    position = i;
                }
            }
            return position;
        }

        /**
         * Resets the pager adapter with the list, shows the connection at the list position, and
         * then moves the pager without animation.
         */
        public final void showConnectionAt(int position)
        {
            if (tariffPagerAdapter != null)
            {
                tariffPagerAdapter.setConnections(connectionList);
                tariffPagerAdapter.notifyDataSetChanged();
            }

            showConnection(connectionList.getConnection(position));

            // Whenever the list has an earlier page, the pager page is one past the list position,
            // because page 0 is then the loading page.
            if (connectionList.hasEarlierPage())
            {
                position = position + 1;
            }

            if (headPager != null)
                headPager.setCurrentItem(position, false);
        }
    }
}
