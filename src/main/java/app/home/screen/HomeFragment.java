/*
 * Home screen fragment that lists configurable modules from a HomeModuleStore through a
 * HomeModuleAdapter. It keeps them current in three ways: location requests whose results go to
 * the adapter, a handler refresh aligned to each full minute that calls refresh on Refreshable
 * modules, and an optional Timer task that dismisses Dismissable modules. onResume starts all
 * three and onPause stops them, while module changes in the store arrive through onUpdate. Both
 * the menu action and the edit button open a HomeScreenEditor on the same store.
 */
package app.home.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.push.CalendarDate;
import app.core.home.HomeModuleStore;
import app.home.adapter.HomeModuleAdapter;
import app.home.module.Clearable;
import app.home.module.GeoPositioningListener;
import app.home.module.Refreshable;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.permission.PermissionCheckCallback;
import app.trm.TrmRequest;
import app.ui.base.ScreenFragment;
import app.ui.base.TabletMapKt;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.home.view.HomeModuleView;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;

public class HomeFragment extends ScreenFragment implements HomeModuleStore.Listener {
    /**
     * Created on first use and reused, so removeCallbacks can find the pending post.
     */
    public Runnable minuteRefreshRunnable;
    public PermissionCheckCallback permissionListener;
    public androidx.appcompat.app.ActionBar actionBar = null;
    /**
     * Holds the action bar's display options from onStart, so onStop can restore them.
     */
    public int savedToolbarFlags;
    public LocationServiceRequest locationRequest;
    public SwipeRefreshLayout swipeRefresh;
    public TextView editDescriptionView;
    /**
     * Bound to the main looper, so the minute refresh runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means not bound. refreshLocation binds only when the value is negative, and onPause
     * releases the binding and resets the value to -1.
     */
    public int locationServiceId = -1;
    public ViewGroup rootView = null;
    public Timer refreshTimer;
    public HomeModuleStore screenEditor;
    public HomeModuleAdapter moduleAdapter = null;

    /**
     * firstUpdate is passed with every result and stays true until the first location is
     * delivered, so errors and timeouts before any fix are reported as first updates.
     */
    public class HomeLocationListener implements ILocationServiceListener {
        public long lastUpdateTime;
        public boolean firstUpdate;

        public HomeLocationListener(HomeRefreshTask task) {
            this.firstUpdate = true;
            this.lastUpdateTime = 0L;
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {
            // ERR_NOT_AVAILABLE maps to ERROR_NOTFOUND; every other error type maps to
            // ERROR_INACTIVE.
            if (errorType == ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE) {
                HomeFragment.this.moduleAdapter.updatePositioning(null, GeoPositioningListener.PositioningResult.ERROR_NOTFOUND, this.firstUpdate);
                return;
            }
            HomeFragment.this.moduleAdapter.updatePositioning(null, GeoPositioningListener.PositioningResult.ERROR_INACTIVE, this.firstUpdate);
        }

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {
            // Throttles updates to at most one per second. A fix arriving within 1000 ms of the
            // last delivered fix is dropped. The first fix always passes because lastUpdateTime
            // starts at 0.
            if (System.currentTimeMillis() - this.lastUpdateTime > 1000) {
                HomeFragment.this.moduleAdapter.updatePositioning(geoPositioning, GeoPositioningListener.PositioningResult.FOUND, this.firstUpdate);
                this.firstUpdate = false;
                this.lastUpdateTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onTimeout() {
            HomeFragment.this.moduleAdapter.updatePositioning(null, GeoPositioningListener.PositioningResult.TIMEOUT, this.firstUpdate);
        }
    }

    public class AutoRefreshTask implements Runnable {
        public AutoRefreshTask(HomeRefreshTask task) {
        }

        @Override
        public void run() {
            // Refreshes each Refreshable module and then reschedules itself, which keeps the chain
            // running until onPause removes the pending post.
            for (View view : HomeFragment.this.moduleAdapter.modules) {
                if (view instanceof Refreshable) {
                    ((Refreshable) view).refresh();
                }
            }
            HomeFragment.this.scheduleMinuteRefresh();
        }
    }

    public class PermissionResultListener implements PermissionCheckCallback {
        public PermissionResultListener(HomeRefreshTask task) {
        }

        @Override
        public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults) {
            // Reacts as soon as fine location appears in the permissions array; the grant results
            // are not checked.
            for (String permission : permissions) {
                if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                    HomeFragment.this.refreshLocation();
                    return;
                }
            }
        }
    }

    public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        public SwipeRefreshListener(HomeRefreshTask task) {
        }

        @Override
        public void onRefresh() {
            HomeFragment.this.refreshLocation();
            // The spinner is stopped at once; the new location result arrives later through
            // HomeLocationListener.
            if (HomeFragment.this.swipeRefresh != null) {
                HomeFragment.this.swipeRefresh.setRefreshing(false);
            }
        }
    }

    public HomeFragment(AppContextProvider appContext) {
        super(appContext);
        this.actionBar = null;
        this.screenEditor = new HomeModuleStore(appContext.getContext());
        // Registers the fragment so that module changes in the store call onUpdate.
        this.screenEditor.listeners.add(this);
        this.permissionListener = new PermissionResultListener(null);
        this.keepAlive = true;
        if (TalnolorConfig.instance.isHomeScreenEditable() && TalnolorConfig.instance.getBoolean("HOME_SCREEN_EDITOR_OPEN_VIA_ACTION", true)) {
            createMenuAction(de.talnolor.common.R.string.haf_action_edit_home_screen, de.talnolor.android.R.drawable.haf_ic_edit_push, 0, new EditScreenRunnable(this));
        }
    }

    public final void refreshLocation() {
        LocationService locationService = LocationServiceFactory.getLocationService(requireContext());
        // The config value is in seconds and is converted to milliseconds; the default is 0.
        int interval = TalnolorConfig.instance.store.getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL", 0) * 1000;
        LocationServiceRequest locationServiceRequest = this.locationRequest;
        // The previous request is cancelled first, so only the newest listener receives positions.
        if (locationServiceRequest != null) {
            locationService.cancelRequest(locationServiceRequest);
        }
        this.locationRequest = new LocationServiceRequest(new HomeLocationListener(null)).setInterval(interval);
        if (this.locationServiceId < 0) {
            this.locationServiceId = locationService.bind();
        }
        locationService.requestLocation(this.locationRequest);
        // Clearable modules are cleared each time a new location request starts. This needs
        // moduleAdapter, which onCreateView creates.
        for (View view : this.moduleAdapter.modules) {
            if (view instanceof Clearable) {
                ((Clearable) view).clear();
            }
        }
        AppUtils.runOnUiThread(new EditHomeSubtitleRunnable(this));
    }

    /**
     * Also called by AutoRefreshTask after each run; any pending post is removed first, so there
     * is never more than one.
     */
    public final void scheduleMinuteRefresh() {
        if (this.minuteRefreshRunnable != null) {
            this.handler.removeCallbacks(this.minuteRefreshRunnable);
        }
        if (this.minuteRefreshRunnable == null) {
            this.minuteRefreshRunnable = new AutoRefreshTask(null);
        }
        // Fires at the start of the next full minute.
        long secondsLeft = 60 - new CalendarDate().getField(13);
        // If the calendar field reads 45, the delay is 15 s; if it reads 0, the delay is a full 60
        // s.
        this.handler.postDelayed(this.minuteRefreshRunnable, secondsLeft * 1000L);
    }

    @Override
    public TrmRequest getTooltipController() {
        return new TrmRequest(9);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            setTitle(getString(de.talnolor.common.R.string.haf_nav_title_home));
            if (TalnolorConfig.instance.getBoolean("HOME_TOOLBAR_SHOW_IMAGE", false)) {
                this.actionBar = this.talnolorContext.getNavigation().getSupportActionBar();
            }
            // The root view is built once and kept. On later calls it is first detached from its
            // old parent in the else branch, so it can be attached again.
            this.rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_home, container, false);
            CustomListView listView = (CustomListView) this.rootView.findViewById(de.talnolor.common.R.id.home_list);
            if (listView != null) {
                HomeModuleAdapter homeModuleAdapter = new HomeModuleAdapter(this.talnolorContext, requireActivity(), this, TabletMapKt.getTabletMapActivity(this), getViewNavigator(), this.screenEditor.getModules(), this);
                this.moduleAdapter = homeModuleAdapter;
                listView.setAdapter(homeModuleAdapter);
            }
            this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(de.talnolor.common.R.id.swipe_refresh);
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(null));
                CoroutineUtils.applyRefreshStyle(this.swipeRefresh);
                this.swipeRefresh.setEnabled(TalnolorConfig.instance.isPullOrHybridRefresh());
            }
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        // Runs on every onCreateView, because each new view gets a new lifecycle owner.
        this.moduleAdapter.notifyLifecycle(getChildFragmentManager(), getViewLifecycleOwner());
        View editButton = this.rootView.findViewById(de.talnolor.common.R.id.view_home_module_edit_home_screen);
        if (editButton != null && TalnolorConfig.instance.isHomeScreenEditable()) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment.this.talnolorContext.getScreenState().showView(new HomeScreenEditor(HomeFragment.this.talnolorContext, HomeFragment.this.screenEditor), 7);
                }
            });
            editButton.setVisibility(View.VISIBLE);
        } else if (editButton != null) {
            editButton.setVisibility(View.GONE);
        }
        this.editDescriptionView = (TextView) this.rootView.findViewById(de.talnolor.common.R.id.view_home_module_edit_home_screen_description);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every module view is destroyed with the view, but the root view and the adapter stay in
        // their fields.
        for (HomeModuleView view : this.moduleAdapter.modules) {
            view.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (HomeModuleView view : this.moduleAdapter.modules) {
            Objects.requireNonNull(view);
        }
        // The timer is cancelled and dropped; onResume creates a new one, because a cancelled
        // Timer cannot schedule again.
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.refreshTimer = null;
        LocationService locationService = LocationServiceFactory.getLocationService(requireContext());
        LocationServiceRequest locationServiceRequest = this.locationRequest;
        if (locationServiceRequest != null) {
            locationService.cancelRequest(locationServiceRequest);
        }
        // The service is released and the ID reset, so the next refreshLocation binds again.
        locationService.release(this.locationServiceId);
        this.locationServiceId = -1;
        this.locationRequest = null;
        Runnable runnable = this.minuteRefreshRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        // The permission listener is registered only between onResume and onPause, so permission
        // results arriving while the fragment is paused are not handled.
        this.permissionListeners.remove(this.permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "homescreen-main");
        for (HomeModuleView view : this.moduleAdapter.modules) {
            Objects.requireNonNull(view);
        }
        refreshLocation();
        // Seconds from config become milliseconds. A value of 30 gives a first run after 30000 ms
        // and then a run every 30000 ms, while 0 means no timer is created.
        long refreshInterval = TalnolorConfig.instance.store.getInt("HOME_MODULE_AUTO_REFRESH_INTERVAL", 0) * 1000;
        if (refreshInterval > 0) {
            Timer timer = new Timer();
            this.refreshTimer = timer;
            timer.schedule(new HomeRefreshTask(this), new Date(System.currentTimeMillis() + refreshInterval), refreshInterval);
        }
        scheduleMinuteRefresh();
        this.permissionListeners.add(this.permissionListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        androidx.appcompat.app.ActionBar aVar = this.actionBar;
        if (aVar != null) {
            // The flags read here are saved so onStop can pass them back to setDisplayOptions().
            int flags = aVar.getDisplayOptions();
            this.savedToolbarFlags = flags;
            // Clears the bit with value 8 and sets the bit with value 16 in the current options
            // before the custom header layout is set.
            this.actionBar.setDisplayOptions(flags & -9 | 16);
            this.actionBar.setCustomView(de.talnolor.android.R.layout.haf_homescreen_header);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        androidx.appcompat.app.ActionBar aVar = this.actionBar;
        if (aVar != null) {
            aVar.setCustomView((View) null);
            this.actionBar.setDisplayOptions(this.savedToolbarFlags);
        }
    }

    @Override
    public void onUpdate() {
        // The adapter always takes the new module list. Lifecycle binding and a location refresh
        // happen only while the fragment is attached, because both need its context and view
        // owner.
        this.moduleAdapter.setModules(this.screenEditor.getModules());
        if (isAdded()) {
            this.moduleAdapter.notifyLifecycle(getChildFragmentManager(), getViewLifecycleOwner());
            refreshLocation();
        }
    }
}
