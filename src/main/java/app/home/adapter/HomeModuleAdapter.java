/*
 * Builds the home screen's module views once from a list of HomeModuleConfig entries and hands
 * them to a CustomListItemAdapter by position. The constructor stores its collaborators first,
 * because setModules reads them while it creates each view, and then calls setModules. setModules
 * turns each config's type ordinal into a concrete HomeModuleView, gives it the collaborators that
 * module needs, copies caption and tracking name, attaches an accessibility delegate and finally
 * calls refresh. Afterwards notifyLifecycle and updatePositioning pass events on to the held views
 * that implement ModuleBinder or GeoPositioningListener.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.home.HomeModuleConfig;
import app.home.module.GeoPositioningListener;
import app.home.module.ModuleBinder;
import app.home.screen.HomeFragment;
import app.home.support.AccessibilityFocusDelegate;
import app.navigation.ActivityResultHost;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.navigation.MapControl;
import app.navigation.ViewNavigator;
import app.navigation.SettingsHolder;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleConnectionRequestView;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleEosTicketsView;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.home.view.HomeModuleShortcutsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.positioning.GeoPositioning;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

/**
 * This is a special Adapter (not for the RecyclerView!) for home screen modules.
 * Its only purpose is to provide properly configured HomeModules
 */
public class HomeModuleAdapter extends CustomListItemAdapter {

    /**
     * Supplies the Context for every created view, plus the screen state and navigation passed
     * into several modules.
     */
    public final AppContextProvider host;
    /**
     * Holds a FragmentActivity despite its name; only the map module and the nearby-POI module
     * receive it.
     */
    public final androidx.fragment.app.FragmentActivity fragmentManager;
    public final MapControl mapControl;
    /**
     * Passed together with the activity to the map module and the nearby-POI module.
     */
    public final ViewNavigator mapHandler;
    /**
     * The owning HomeFragment, given as host or data provider to the take-me, nearby-departures,
     * favorites, connection-request, simple-search and RSS-tabs modules.
     */
    public final HomeFragment moduleHelper;
    /**
     * Only the one-field search module receives this.
     */
    public final ActivityResultHost searchController;
    /**
     * Built views in config order; each setModules call replaces it with a new list.
     */
    public List<HomeModuleView> modules;

    /**
     * The field assignments must stay above setModules, because it reads host, moduleHelper,
     * searchController and the map collaborators; moved below the call, those final fields would
     * still be null while the modules are created.
     */
    public HomeModuleAdapter(AppContextProvider host, androidx.fragment.app.FragmentActivity fragmentManager, ActivityResultHost searchController, MapControl mapControl, ViewNavigator mapHandler, List<HomeModuleConfig> modules, HomeFragment moduleHelper) {
        super();

        this.host = host;
        this.fragmentManager = fragmentManager;
        this.mapControl = mapControl;
        this.mapHandler = mapHandler;
        this.moduleHelper = moduleHelper;
        this.searchController = searchController;

        setModules(modules);
    }

    /**
     * Static, so an RSS view can be built without an adapter instance. The settings key is
     * HOME_MODULE_RSS_FEED_ followed by the index, e.g. index 2 reads HOME_MODULE_RSS_FEED_2.
     */
    public static HomeModuleRssView createRssModule(AppContextProvider host, int rssModuleConfig, boolean showCaption) {
        Context context = host.getContext();
        View result;
        SettingsHolder settings = TalnolorConfig.instance;
        HomeModuleRssView homeModuleRssView = new HomeModuleRssView(context);
        if (settings.hasKey("HOME_MODULE_RSS_FEED_" + rssModuleConfig)) {
            String moduleTag = "HOME_MODULE_RSS_FEED_" + rssModuleConfig;
            // Expected layout: element 0 is the feed URL, element 1 the name of a string resource
            // that holds the caption.
            String[] moduleConfig = settings.getStringArray(moduleTag, null);

            // With no key, a null array or fewer than two elements, the view is still returned,
            // only without channel info.
            if (moduleConfig != null && moduleConfig.length > 1) {
                String rssUrl = moduleConfig[0];
                // getIdentifier resolves the resource name in the app's own package at runtime and
                // yields 0 when no such string exists; that 0 is passed on unchanged as the
                // caption id.
                int caption = context.getResources().getIdentifier(moduleConfig[1], "string", context.getPackageName());
                homeModuleRssView.setChannelInfo(host.getScreenState(), rssUrl, caption, showCaption);
            }
            result = homeModuleRssView;
        } else {
            result = homeModuleRssView;
        }
        return (HomeModuleRssView) result;
    }

    @Override
    public int getCount() {
        // One entry per built view, which can be fewer than the configs passed in, since types
        // without a case produce nothing.
        return modules.size();
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View createViewAt(int position, ViewGroup parent) {
        // Returns the prebuilt instance for that position rather than inflating a new view; parent
        // is not used.
        return modules.get(position);
    }

    /**
     * configures view to display an rss module
     *
     * @param rssModuleConfig index of the rss feed configuration
     */
    public final HomeModuleRssView createDefaultRssModule(int rssModuleConfig) {
        // This variant always shows the caption.
        return createRssModule(host, rssModuleConfig, true);
    }

    /**
     * Creates modules that represent the home screen.
     *
     * @param modules the configurations of the modules to create
     */
    public void setModules(List<HomeModuleConfig> modules) {
        // A fresh list replaces the previous one, so views from an earlier call are dropped and
        // not reused.
        this.modules = new ArrayList<>();

        HomeModuleView homeModuleView;
        // A null config list leaves the module list empty; the delegate loop and refresh still
        // run.
        if (modules != null) {
            for (HomeModuleConfig config : modules) {
                // Dispatch uses the enum ordinal, so reordering or inserting constants in the type
                // enum changes which view each config creates. Ordinals outside 0 to 18 match no
                // case and add no view.
                switch (config.type.ordinal()) {
                    case 0:
                        homeModuleView = new HomeModuleTakeMeView(host.getContext());

                        ((HomeModuleTakeMeView) homeModuleView).setHostActivity(
                                host,
                                moduleHelper
                        );

                        // Most cases repeat these steps: create the view with the host's Context,
                        // inject its collaborators, set caption and tracking name, then append it.
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 1:
                        // The map module needs the activity and mapHandler before it can build its
                        // content.
                        homeModuleView = new HomeModuleMapView(host.getContext());

                        ((HomeModuleMapView)homeModuleView).setFactoryParameters(
                                fragmentManager,
                                mapHandler
                        );

                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);

                        break;
                    case 2:
                        homeModuleView = new HomeModuleCustomerLinkView(host.getContext());
                        ((HomeModuleCustomerLinkView)homeModuleView).setHostActivity(host);
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 3:
                        homeModuleView = new HomeModuleNearbyDeparturesView(host.getContext());

                        ((HomeModuleNearbyDeparturesView) homeModuleView).setHostActivity(host);
                        ((HomeModuleNearbyDeparturesView) homeModuleView).setDataProvider(moduleHelper);
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 4:
                        homeModuleView = new HomeModuleFavoriteConnectionsView(host.getContext());

                        ((HomeModuleFavoriteConnectionsView) homeModuleView).setParameters(
                                host,
                                moduleHelper
                        );

                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 5:
                        homeModuleView = new HomeModuleConnectionRequestView(host.getContext());
                        ((HomeModuleConnectionRequestView)homeModuleView).setHostActivity(moduleHelper);
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 6:
                        homeModuleView = new HomeModulePlannedConnectionsView(host.getContext());
                        ((HomeModulePlannedConnectionsView)homeModuleView).setHostActivity(host);
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 7:
                        // The only module wired with searchController, next to the host.
                        homeModuleView = new HomeModuleOneFieldSearchView(host.getContext());

                        ((HomeModuleOneFieldSearchView) homeModuleView).setHostActivity(
                                host,
                                searchController
                        );
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 8:
                        homeModuleView = new HomeModuleSimpleSearchView(host.getContext());

                        ((HomeModuleSimpleSearchView) homeModuleView).setHostActivity(
                                host,
                                moduleHelper
                        );

                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 9:
                        homeModuleView = new HomeModuleTicketLinkListView(host.getContext());

                        ((HomeModuleTicketLinkListView)homeModuleView).setHostActivity(host);
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 10:
                        homeModuleView = new HomeModuleActiveConnectionView(host.getContext());
                        homeModuleView.setCaption(config.caption);
                        // Here caption and tracking name are set before the host is injected; the
                        // other cases inject first.
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        ((HomeModuleActiveConnectionView)homeModuleView).setHostActivity(host);
                        this.modules.add(homeModuleView);
                        break;
                    case 11:
                        homeModuleView = new HomeModuleShortcutsView(host.getContext());

                        ((HomeModuleShortcutsView) homeModuleView).setMainNavigationHandler(new MainNavigationHandler(host.getNavigation()));

                        // The shortcuts module takes no caption from the config; it only gets a
                        // MainNavigationHandler built from the host's navigation.
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 12:
                        homeModuleView = new HomeModuleRssTabsView(host.getContext());

                        ((HomeModuleRssTabsView) homeModuleView).setParameters(
                                host,
                                moduleHelper
                        );
                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;

                    case 13:
                        // Ordinals 13 to 16 map to RSS feed indices 0 to 3 (index = ordinal minus
                        // 13); the caption comes from the settings array instead of
                        // config.caption.
                        homeModuleView = createDefaultRssModule(0);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 14:
                        homeModuleView = createDefaultRssModule(1);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 15:
                        homeModuleView = createDefaultRssModule(2);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                    case 16:
                        homeModuleView = createDefaultRssModule(3);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;

                    case 17:
                        // The only module given the activity, mapControl and mapHandler together.
                        homeModuleView = new HomeModuleNearbyPoiView(host.getContext());

                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        ((HomeModuleNearbyPoiView) homeModuleView).setMapContext(
                                fragmentManager,
                                mapControl,
                                mapHandler
                        );
                        this.modules.add(homeModuleView);
                        break;

                    case 18:
                        // Gets caption and tracking name but no collaborators.
                        homeModuleView = new HomeModuleEosTicketsView(host.getContext());

                        homeModuleView.setCaption(config.caption);
                        homeModuleView.setModuleTrackingName(config.trackingName);
                        this.modules.add(homeModuleView);
                        break;
                }
            }
        }

        // every module's root view gets the home screen accessibility delegate
        if (this.modules != null) {
            // Each view gets its own AccessibilityFocusDelegate instance, set on the view returned
            // by getRootView.
            for (HomeModuleView homeModule : this.modules) {
                View rootView = homeModule.getRootView();
                rootView.setAccessibilityDelegate(new AccessibilityFocusDelegate());
            }
        }
        // Runs last, after the whole list has been rebuilt and every view has its delegate.
        refresh();
    }

    /**
     * Informs worker classes in modules about changes in the lifecycle of the home screen
     *
     * @param lifecycle The new lifecycle event
     * @param life      The lifecycle owner the event belongs to
     */
    public void notifyLifecycle(FragmentManager lifecycle, LifecycleOwner life) {
        // Only views implementing ModuleBinder are informed; both arguments are passed on
        // unchanged, in list order.
        for (View homeModule : modules) {
            if (homeModule instanceof ModuleBinder) {
                ((ModuleBinder) homeModule).bind(lifecycle, life);
            }
        }
    }

    /**
     * Informs listening modules about position changes
     *
     * @param location A new location
     */
    public void updatePositioning(GeoPositioning location, GeoPositioningListener.PositioningResult state, boolean locationChanged) {
        // Same pattern for positions: every view implementing GeoPositioningListener receives the
        // location, result state and changed flag exactly as given.
        for (View homeModule : modules) {
            if (homeModule instanceof GeoPositioningListener) {
                ((GeoPositioningListener) homeModule).onPositionResult(location, state, locationChanged);
            }
        }
    }
}
