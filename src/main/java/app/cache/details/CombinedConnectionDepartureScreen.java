/*
 * Hosts two tabs, a connection search and a station board, in one view pager, and lets callers
 * push a configuration into either tab. TabsInitializer builds the tab list once, on the first
 * getTabs call. setStationTableSearch and setConfiguration each scan that list by fragment type,
 * update the matching fragment and select its tab: index 1 for the station board and index 0 for
 * connections. Both methods defer their work. The first waits until the lifecycle is started, and
 * the second waits for attachment plus one main-looper turn.
 */
package app.cache.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwnerKt;

import datetime.ScreenTab;
import app.connection.search.ScreenSelector;
import app.connection.search.SearchConfiguration;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.kernel.RequestParams;
import app.nav.container.ScreenEntry;
import app.navigation.TalnolorConfig;
import app.permission.PermissionRequestHost;
import app.screen.TabSelectRunnable;
import app.screen.TabbedScreenFragment;
import app.wellalin.options.WellaLinRequestFragment;
import app.stationtable.request.WellaLinConfig;
import app.ui.base.ScreenFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

public final class CombinedConnectionDepartureScreen extends TabbedScreenFragment implements ScreenSelector {
    public static final int ZERO_INDEX = 0;
    /**
     * Holds the tab list. Kotlin's Lazy computes the value once through TabsInitializer, so every
     * later lookup sees the same fragment instances.
     */
    public final kotlin.Lazy tabs$delegate = CoroutineUtils.lazy(new TabsInitializer());

    public CombinedConnectionDepartureScreen() {
        TabbedViewPagerHelper.TabStyle tabStyle = TabbedViewPagerHelper.TabStyle.TEXT;
        // The layout, view pager id and tab style travel as fragment arguments. Setting them in
        // the constructor puts them in place before the fragment is added, and setArguments is
        // refused once the fragment's state has been saved.
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_LAYOUT_ID", de.talnolor.android.R.layout.haf_view_combined_con_dep_tabs);
        bundle.putInt("EXTRA_VIEWPAGER_ID", de.talnolor.common.R.id.combined_con_dep_viewpager);
        bundle.putSerializable("EXTRA_TAB_STYLE", tabStyle);
        this.setArguments(bundle);
    }

    /**
     * Selects tab 1 and applies the config to the station board tab. keepRequestTime carries over that tab's
     * current request time, startRequest starts a request, and onlyOffline is passed through to startRequest.
     */
    public final void setStationTableSearch(final WellaLinConfig wellaLinConfig, final PermissionRequestHost permissionRequestHandler, final boolean startRequest, final boolean onlyOffline, final boolean keepRequestTime) {
        final class StationTableSearchLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
            StationTableSearchLambda(kotlin.coroutines.Continuation<Object> completion) {
                super(2, completion);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                CoroutineUtils.throwOnFailure(result);
                CombinedConnectionDepartureScreen screen = CombinedConnectionDepartureScreen.this;
                // Selection is posted to the view, so it runs on a later main-thread pass. Index 1
                // is the station board tab in the order TabsInitializer builds.
                screen.requireView().post(new TabSelectRunnable(screen, 1));
                ScreenTab wellaLinTab = null;
                // Takes the first tab whose fragment is a WellaLinRequestFragment. With the
                // feature disabled the list is empty, so the fragment calls below are all skipped.
                for (ScreenTab tab : screen.getTabs()) {
                    if (tab.screen instanceof WellaLinRequestFragment) {
                        wellaLinTab = tab;
                        break;
                    }
                }
                ScreenFragment fragment = wellaLinTab != null ? wellaLinTab.screen : null;
                WellaLinRequestFragment wellaLinRequestFragment = fragment instanceof WellaLinRequestFragment ? (WellaLinRequestFragment) fragment : null;
                // copy refers to the same object as wellaLinConfig, so the request time is
                // written into the config handed to the fragment below.
                if (keepRequestTime) {
                    RequestParams copy = wellaLinConfig;
                    // Stays null when there is no station board fragment or that fragment has no
                    // request state, and that null is still applied to the config.
                    CalendarDate requestTime = null;
                    if (wellaLinRequestFragment != null) {
                        RequestParams requestState = wellaLinRequestFragment.getRequestState();
                        if (requestState != null) {
                            requestTime = requestState.requestTime;
                        }
                    }
                    copy.applyRequestTime(requestTime, false);
                }
                if (wellaLinRequestFragment != null) {
                    // The config is set before startRequest is called, so it is already in place
                    // when the request begins.
                    wellaLinRequestFragment.getLocationState().setParams(wellaLinConfig);
                }
                if (startRequest && wellaLinRequestFragment != null) {
                    // Runs only when the caller asked for it and a station board fragment exists.
                    // The request is tagged with the same CombinedConnectionDeparture entry that
                    // getMainScreen returns.
                    wellaLinRequestFragment.startRequest(screen.requireActivity(), screen.getViewNavigator(), permissionRequestHandler, onlyOffline, CombinedConnectionDeparture.INSTANCE);
                }
                return kotlin.Unit.INSTANCE;
            }

            @Override
            public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
                // Returns a fresh instance bound to the given completion, so each launch runs with
                // its own continuation.
                return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new StationTableSearchLambda((kotlin.coroutines.Continuation<Object>) completion);
            }

            @Override
            public final Object invoke(Object scope, Object continuation) {
                // Builds a new instance for the scope, runs the body straight away with Unit as
                // the prior result, and returns Unit.
                StationTableSearchLambda lambda = (StationTableSearchLambda) (Object) create(scope, (kotlin.coroutines.Continuation) continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
        }
        // launchWhenStarted holds the block until the lifecycle reaches STARTED, so callers may
        // invoke this early and the body's requireView and requireActivity calls run on a started
        // fragment.
        LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new StationTableSearchLambda(null));
    }

    @Override
    public ScreenEntry getMainScreen() {
        // Reports the same navigation entry that station board requests started from this screen
        // are tagged with.
        return CombinedConnectionDeparture.INSTANCE;
    }

    @Override
    public void setConfiguration(final SearchConfiguration searchConfig) {
        // There are two deferrals. runWhenAttached waits for attachment, and the main-looper post
        // moves the work to a later message. requireView still throws IllegalStateException if no
        // view exists when that message runs.
        runWhenAttached(new Runnable() {
            @Override
            public final void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        CombinedConnectionDepartureScreen screen = CombinedConnectionDepartureScreen.this;
                        ScreenTab connectionTab = null;
                        // Same lookup as the station board path, but for ConnectionRequestScreen,
                        // which TabsInitializer places at index 0.
                        for (ScreenTab tab : screen.getTabs()) {
                            if (tab.screen instanceof ConnectionRequestScreen) {
                                connectionTab = tab;
                                break;
                            }
                        }
                        ScreenFragment fragment = connectionTab != null ? connectionTab.screen : null;
                        ConnectionRequestScreen connectionRequestScreen = fragment instanceof ConnectionRequestScreen ? (ConnectionRequestScreen) fragment : null;
                        if (connectionRequestScreen != null) {
                            connectionRequestScreen.setConfiguration(searchConfig);
                        }
                        // Tab 0 is selected even when no connection tab was found, for example
                        // when the list is empty.
                        screen.requireView().post(new TabSelectRunnable(screen, 0));
                    }
                });
            }
        });
    }

    @Override
    public List<ScreenTab> getTabs() {
        // The first call runs TabsInitializer. The cast is needed because the delegate holds an
        // untyped value.
        return (List) this.tabs$delegate.getValue();
    }

    final class TabsInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        TabsInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Whether any tabs exist is decided once per screen instance, from the config read on
            // the first getTabs call.
            MainConfig mainConfig = TalnolorConfig.getInstance();
            ArrayList list;
            if (mainConfig.isCombinedConnDepartureEnabled()) {
                list = new ArrayList();
                // The order in which tabs are added here fixes the indexes 0 and 1 that
                // setConfiguration and setStationTableSearch select.
                ConnectionRequestScreen connectionRequestScreen = new ConnectionRequestScreen();
                connectionRequestScreen.startedFromHistory = true;
                list.add(new ScreenTab("COMBINED_CONNECTION_REQUEST", de.talnolor.common.R.string.haf_combined_con_dep_tab_connections, connectionRequestScreen));
                WellaLinRequestFragment wellaLinRequestFragment = new WellaLinRequestFragment();
                wellaLinRequestFragment.useSplitLayout = true;
                list.add(new ScreenTab("COMBINED_DEPARTURE_REQUEST", de.talnolor.common.R.string.haf_nav_title_timetable, wellaLinRequestFragment));
                for (ScreenTab tab : (ArrayList<ScreenTab>) list) {
                    ScreenFragment fragment = tab.screen;
                    // Each tab fragment gets this screen as its parentScreen, linking the child to
                    // its host.
                    fragment.parentScreen = CombinedConnectionDepartureScreen.this;
                }
            } else {
                // A disabled feature gives an empty list rather than null, so the lookups simply
                // find no tab.
                list = new ArrayList();
            }
            return list;
        }
    }

}
